package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.optyx.computerlauncher.R;

/**
 * Sets or changes the pin guarding hidden apps, kept in default preferences under "hideAppPin".
 * The "isSetPin" extra picks set mode (no current pin asked) or change mode.
 */
public class Dorvero_HideAppSetPin extends Activity {

    private SharedPreferences sharedPreferences;
    private EditText et_old_pin;
    private EditText et_new_pin;
    private boolean isSetPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_hide_app_set_pin);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing extra means change mode.
        isSetPin = getIntent().getBooleanExtra("isSetPin", false);

        TextView tv_title = findViewById(R.id.tv_title);
        et_old_pin = findViewById(R.id.et_old_pin);
        et_new_pin = findViewById(R.id.et_new_pin);

        if (isSetPin) {
            tv_title.setText("Set Pin");
            // Set mode hides the current-pin field because savePin skips that check.
            et_old_pin.setVisibility(View.GONE);
        } else {
            tv_title.setText("Change Pin");
            et_old_pin.setVisibility(View.VISIBLE);
        }

        Button btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePin();
            }
        });
    }

    /**
     * Saves the new pin only after the checks pass; any failed check shows a toast and keeps the
     * screen open.
     */
    private void savePin() {
        // In change mode the current pin must match the stored one before anything is saved.
        if (!isSetPin) {
            String storedPin = sharedPreferences.getString("hideAppPin", "");
            if (!storedPin.equals(et_old_pin.getText().toString())) {
                Toast.makeText(this, "Current pin is incorrect", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The field allows at most 4 digits, so only a shorter or empty pin needs refusing.
        String newPin = et_new_pin.getText().toString();
        if (newPin.length() < 4) {
            Toast.makeText(this, "Enter a 4-digit pin", Toast.LENGTH_SHORT).show();
            return;
        }
        // apply() writes to disk later, but the new pin is readable from these preferences at
        // once.
        sharedPreferences.edit().putString("hideAppPin", newPin).apply();
        Toast.makeText(this, "Pin saved", Toast.LENGTH_SHORT).show();
        // Backing out instead leaves the default RESULT_CANCELED, so the caller can tell whether a
        // pin was saved.
        setResult(RESULT_OK);
        finish();
    }
}
