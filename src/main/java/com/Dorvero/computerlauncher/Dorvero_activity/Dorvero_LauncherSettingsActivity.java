/*
 * Shows launcher settings as toggle buttons that mirror boolean keys in the default
 * SharedPreferences. Each toggle change is written back at once through one editor shared by all
 * listeners. A banner ad from the network named by Splash_Activity1.adtype is added at the top.
 * Buttons open the PIN, theme, colour, store and system settings screens. The hidden-apps toggle
 * is gated by the PIN stored under "hideAppPin". onActivityResult refreshes the PIN button label
 * and closes this screen when the theme or colour screen returns RESULT_OK.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.optyx.computerlauncher.R;
import com.optyx.computerlauncher.photoappdeveloper.Activitiess.Splash_Activity1;

public class Dorvero_LauncherSettingsActivity extends Activity implements View.OnClickListener {
    public Button btn_pin_hide_app;
    public ToggleButton cb_hide_apps;

    SharedPreferences sharedPreferences;

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_launcher_settings_layout);

        // Both networks put their banner into the same adMobView container. Any adtype other than
        // these two strings shows no ad.
        if (Splash_Activity1.adtype.equals("facebook")) {
            com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(this, Splash_Activity1.fbanner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            adContainer.addView(facebookAdView);
            facebookAdView.loadAd();

        } else if (Splash_Activity1.adtype.equals("admob")) {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(Splash_Activity1.gbanner);
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        btn_pin_hide_app = findViewById(R.id.btn_pin_hide_app);
        // This one store gives every toggle its starting state and takes every write from the
        // listeners below.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor is reused by every listener. Each apply() writes whatever has been put on it
        // up to that point.
        @SuppressLint("CommitPrefEdits") final SharedPreferences.Editor editor = sharedPreferences.edit();
        ToggleButton cbButton = findViewById(R.id.cb_widgets);
        // An empty string means no PIN has been set. The label then stays as the layout gives it,
        // and PinClickListener reads that label later.
        String hidePin = sharedPreferences.getString("hideAppPin", "");
        if (!hidePin.equals("")) {
            btn_pin_hide_app.setText("Change Pin");
        }
        // Each toggle is set before its listener is attached, so restoring the saved state does
        // not write it back or start any action.
        if (sharedPreferences.getBoolean("isShowWidgets", false)) {
            cbButton.setChecked(true);
        }
        // Read here but applied only after the listener on cb_hide_apps is attached, so restoring
        // the state never opens the PIN dialog.
        boolean hiddenAppCheck = sharedPreferences.getBoolean("isShowHiddenApp", false);

        cbButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("isShowWidgets", isChecked);
                editor.apply();
            }
        });
        ToggleButton cb_recent_apps = findViewById(R.id.cb_recent_apps);
        // Unlike the other toggles, this one defaults to on when the key has never been written.
        if (sharedPreferences.getBoolean("isRecentAppsEnabled", true)) {
            cb_recent_apps.setChecked(true);
        }
        cb_recent_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isRecentAppsEnabled", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isRecentAppsEnabled", false);
                    editor.apply();
                }
            }
        });
        ToggleButton cb_transparent_taskbar = findViewById(R.id.cb_transparent_taskbar);
        if (sharedPreferences.getBoolean("isTransparentTaskBar", false)) {
            cb_transparent_taskbar.setChecked(true);
        }
        cb_transparent_taskbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isTransparentTaskBar", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isTransparentTaskBar", false);
                    editor.apply();
                }
            }
        });
        ToggleButton cb_temp_unit = findViewById(R.id.cb_temp_unit);
        // Checked means Fahrenheit; unchecked leaves the flag false.
        if (sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
            cb_temp_unit.setChecked(true);
        }
        cb_temp_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isFahrenheitUnit", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isFahrenheitUnit", false);
                    editor.apply();
                }
            }
        });
        ToggleButton cb_hide_taskbar_icons = findViewById(R.id.cb_hide_taskbar_icons);
        if (sharedPreferences.getBoolean("isTaskbarIconsHidden", false)) {
            cb_hide_taskbar_icons.setChecked(true);
        }
        cb_hide_taskbar_icons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("isTaskbarIconsHidden", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isTaskbarIconsHidden", false);
                    editor.apply();
                }
            }
        });
        cb_hide_apps = findViewById(R.id.cb_hide_apps);
        cb_hide_apps.setChecked(hiddenAppCheck);
        cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // There are three cases. Switching on with a PIN set asks for the PIN. Switching
                // on with no PIN reverts the toggle and opens the PIN setup screen. Switching off
                // stores false without asking.
                if (isChecked && !sharedPreferences.getString("hideAppPin", "").equals("")) {

                    // isShowHiddenApp is not written here; only a correct PIN in the dialog stores
                    // true.
                    takePinToShowHiddenApps(editor);

                } else if (isChecked && sharedPreferences.getString("hideAppPin", "").equals("")) {
                    // This re-enters the listener with isChecked false, which falls into the else
                    // branch and writes isShowHiddenApp false before the setup screen starts.
                    cb_hide_apps.setChecked(false);
                    startActivityForResult(new Intent(Dorvero_LauncherSettingsActivity.this, Dorvero_HideAppSetPin.class).putExtra("isSetPin", true), recoveryapps_Constants.HIDE_APP_PIN_ACTIVITY);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                } else {

                    // Hiding the apps again needs no PIN.
                    editor.putBoolean("isShowHiddenApp", false);
                    editor.apply();
                }
            }
        });

        findViewById(R.id.btn_lock_screen).setOnClickListener(this);
        findViewById(R.id.btn_computer_launcher_apps).setOnClickListener(this);
        findViewById(R.id.btn_select_theme).setOnClickListener(this);
        findViewById(R.id.btn_select_color).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate_us).setOnClickListener(this);
        findViewById(R.id.btn_default_launcher_settings).setOnClickListener(this);
        // The notification settings row is shown only below API 19, so
        // NotificationSettingsListener can be reached only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.ll_notification_settings).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener());

        btn_pin_hide_app.setOnClickListener(new PinClickListener());

        findViewById(R.id.btn_notification_settings).setOnClickListener(new NotificationSettingsListener());

        findViewById(R.id.btn_system_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no activity handles ACTION_SETTINGS, a toast is shown instead of the screen
                // closing.
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(Dorvero_LauncherSettingsActivity.this, "Settings not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Back uses the left animations, the reverse of the right ones used when opening screens
        // from here.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_computer_launcher_apps:
                // Started without a request code, so this screen stays open when it returns.
                startActivity(new Intent(this, Dorvero_ThemeOrLockScreenActivity.class).putExtra("activity_name", recoveryapps_Constants.COMPUTER_LAUNCHER_APPS_ACTIVITY));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.btn_select_theme:
                Intent intent = new Intent(Dorvero_LauncherSettingsActivity.this, Dorvero_ThemeOrLockScreenActivity.class);
                intent.putExtra("activity_name", recoveryapps_Constants.THEME_ACTIVITY);
                // Lets onActivityResult close this screen once a theme is chosen.
                startActivityForResult(intent, recoveryapps_Constants.THEME_ACTIVITY_CODE);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.btn_select_color:
                // Lets onActivityResult close this screen once a colour is chosen.
                startActivityForResult(new Intent(this, Dorvero_ColorsActivity.class), recoveryapps_Constants.COLORS_ACTIVITY);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.btn_default_launcher_settings:
                new Dorvero_SetDefaultLauncher(this).launchHomeOrClearDefaultsDialog();
                break;
            case R.id.btn_lock_screen:
                // Tries the store app through a market: URI and falls back to the web listing if
                // no app handles it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.computerluancher.lock.screen")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.computerluancher.lock.screen")));
                }
                break;
            case R.id.iv_share:
                // create the send intent
                Intent shareIntent =
                        new Intent(Intent.ACTION_SEND);

                // set the type
                shareIntent.setType("text/plain");

                // build the body of the message to be shared
                String shareMessage = "https://play.google.com/store/apps/details?id=" + this.getApplicationInfo().packageName;

                // add the message
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // start sharing
                startActivity(shareIntent);
                break;
            case R.id.iv_rate_us:
                // Same fallback as the lock screen button, but for this app's own package name.
                try {
                    String packageName = this.getApplication().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // Google Play Store is not installed
                    String packageName = this.getApplication().getPackageName();
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri
                                    .parse("http://play.google.com/store/apps/details?id="
                                            + packageName)));
                }

                break;
        }
    }

    /**
     * The back icon works like the back key: it finishes and plays the same reverse animation.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
        }
    }

    class PinClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The label text is the state. "Set Pin" opens setup with isSetPin true, and "Change
            // Pin" opens it with isSetPin false. Any other label starts nothing, but the
            // transition below still runs.
            if (btn_pin_hide_app.getText().toString().equals("Set Pin")) {
                startActivityForResult(new Intent(Dorvero_LauncherSettingsActivity.this, Dorvero_HideAppSetPin.class).
                        putExtra("isSetPin", true), recoveryapps_Constants.HIDE_APP_PIN_ACTIVITY);
            } else if (btn_pin_hide_app.getText().toString().equals("Change Pin")) {
                startActivityForResult(new Intent(Dorvero_LauncherSettingsActivity.this, Dorvero_HideAppSetPin.class).
                        putExtra("isSetPin", false), recoveryapps_Constants.HIDE_APP_PIN_ACTIVITY);
            }

            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);

        }
    }

    class NotificationSettingsListener implements View.OnClickListener {
        public void onClick(View v) {

            // Reached only below API 19, since the row holding this button is hidden from then on.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. The stored PIN is read again, so the label becomes "Change
        // Pin" once a PIN exists and is never set back to "Set Pin". The hidden-apps toggle stays
        // off after setup, so the user must switch it on again to be asked for the new PIN.
        if (requestCode == recoveryapps_Constants.HIDE_APP_PIN_ACTIVITY) {
            String hidePin = sharedPreferences.getString("hideAppPin", "");
            if (!hidePin.equals("")) {
                btn_pin_hide_app.setText("Change Pin");
            }
        } else if (requestCode == recoveryapps_Constants.COLORS_ACTIVITY) {
            // Closing here sends the user back to whatever started this screen once a colour has
            // been applied.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == recoveryapps_Constants.THEME_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * The editor is the one shared with the onCreate listeners. The toggle is already checked when
     * this runs, and each branch below decides whether it stays checked.
     */
    public void takePinToShowHiddenApps(final SharedPreferences.Editor editor) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertDialog.setTitle("Enter Pin");
        alertDialog.setMessage("Please enter your pin to show the hidden apps.");
        alertDialog.setIcon(R.drawable.privacy);

        final EditText editText = new EditText(this);
        // Numeric password input. The length filter caps entry at four characters, and the check
        // is an exact string comparison.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        alertDialog.setView(editText);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The PIN is read again at click time. On a match the flag is applied before
                // cancel(), because cancel() runs the cancel listener, which reads the flag and so
                // keeps the toggle checked.
                String pin = sharedPreferences.getString("hideAppPin", "");
                if (pin.equals(editText.getText().toString())) {
                    editor.putBoolean("isShowHiddenApp", true);
                    editor.apply();
                    dialog.cancel();
                } else {
                    // Unchecking re-enters the toggle listener with false, so isShowHiddenApp is
                    // written false.
                    Toast.makeText(Dorvero_LauncherSettingsActivity.this, "Pin is incorrect", Toast.LENGTH_SHORT).show();
                    cb_hide_apps.setChecked(false);
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Unchecking writes false through the toggle listener first, so the cancel
                // listener then reads false as well.
                cb_hide_apps.setChecked(false);
                dialog.cancel();
            }
        });
        // Back or an outside touch shows the toggle as saved again.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                cb_hide_apps.setChecked(sharedPreferences.getBoolean("isShowHiddenApp", false));
            }
        });
        alertDialog.create().show();
    }
}
