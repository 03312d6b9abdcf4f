/*
 * Binds a list of desktop cell attributes to a GridView and runs the desktop's edit mode. A long
 * press on a named cell turns on drag mode, a touch then drags that cell, and the drop handler
 * swaps cells, files an app into a folder, or refuses the move. Each getView call picks the icon
 * in layers: a remote image when time and icon are set, else the installed activity icon, else the
 * item's drawable resource, then optional theme backgrounds from another package's resources.
 * isDragEnabled is shared by every cell, and each change is followed by notifyDataSetChanged, so
 * all cells redraw with or without the menu button. Taps, long presses, the menu button and drops
 * call into Dorvero_MainActivity, so the Activity passed in must be that class.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_ThemeInfoTable;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.optyx.computerlauncher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Dorvero_CustomAdapter extends BaseAdapter {

    public Activity context;
    public View draggedView;
    /**
     * false shows the filled recycle bin icon, true the empty one.
     */
    public boolean Empty;
    /**
     * Entry 0 supplies the tile background id for all themed cells, and entries whose pkgName
     * matches a cell's pkg supply its themed drawable; null or empty turns theming off.
     */
    private List<recoveryapps_ThemeInfoTable> themeInfo;
    /**
     * Drag mode for the whole grid: a long press turns it on, and a drop, the menu button, a touch
     * on a blank cell or a drag that ends without a drop turn it off.
     */
    public boolean isDragEnabled = false;
    public boolean isDragStarted = false;
    /**
     * One entry per grid slot: blank slots have empty name and pkg, and folders have a name with
     * an empty pkg. Drops reorder this list in place.
     */
    public ArrayList<recoveryapps_Attributes> attributes;
    /**
     * draggedPosition is set when a drag starts; targetPosition holds the drop slot only while
     * ACTION_DROP runs and is reset to -1 after it.
     */
    public int draggedPosition, targetPosition = -1;


    /**
     * Used only to turn a drop cell's coordinates into its adapter position.
     */
    public GridView gv;

    public Dorvero_CustomAdapter(Activity context, ArrayList<recoveryapps_Attributes> attributes, Boolean Empty, GridView gv, List<recoveryapps_ThemeInfoTable> themeInfo) {
        super();
        this.context = context;
        this.attributes = attributes;
        this.Empty = Empty;
        this.gv = gv;
        this.themeInfo = themeInfo;
    }


    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the attribute entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        TextView tv_name;
        ImageView iv_icon;
        ImageView iv_menu;
        TextView tv_count;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recoveryapps_main_grid_items, parent, false);
        }

        // Package whose resources hold the theme drawables; only the theming block below uses it.
        String pkg = recoveryapps_Util.getPkgName(this.context);

        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.iv_menu = view.findViewById(R.id.iv_menu);
        holder.iv_icon = view.findViewById(R.id.iv_icon);
        holder.tv_count = view.findViewById(R.id.tv_count);
        // The menu button shows only on named cells in drag mode. Outside drag mode the background
        // is cleared so a recycled view does not keep the drag highlight.
        if (isDragEnabled && !attributes.get(position).name.isEmpty()) {
            holder.iv_menu.setVisibility(View.VISIBLE);
        } else {
            holder.iv_menu.setVisibility(View.GONE);
            view.setBackgroundResource(0);
        }

        // In drag mode every cell, blank ones included, gets the highlight background.
        if (isDragEnabled) {
            view.setBackgroundResource(R.drawable.white_background_grid_cells);
        }
        holder.tv_name.setText(attributes.get(position).name);

        // Resets background and padding so a recycled view does not keep theme decoration from the
        // cell it showed before.
        holder.iv_icon.setBackgroundResource(0);
        holder.iv_icon.setPadding(0, 0, 0, 0);

        //show notification count
        if (attributes.get(position).noti_count > 0 && attributes.get(position).isApp) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(String.valueOf(attributes.get(position).noti_count));
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }

        // Recycle bin cells pick the filled or empty icon from Empty. Other cells get the recycle
        // bin drawable only as a placeholder, which the branches below replace.
        if ((attributes.get(position).name.contains("Recycle Bin"))) {
            if (!Empty)
                holder.iv_icon.setImageResource(R.drawable.recycle_bin_filled);
            else
                holder.iv_icon.setImageResource(R.drawable.recycle_bin);
        } else {
            holder.iv_icon.setImageResource(R.drawable.recycle_bin);
        }

        // Cells with both time and icon load a remote image. The APPEND_APP_NAME placeholder in
        // the address template is replaced by the icon value, and Picasso loads the result
        // asynchronously into the icon view.
        if (attributes.get(position).time != null && attributes.get(position).icon != null) {
            String imgUrlPath = "http://icons.example/api/appicons/images/append_app_name_here.png";
            String imagePath = imgUrlPath.replace(recoveryapps_Constants.APPEND_APP_NAME, attributes.get(position).icon);
            Picasso.with(this.context).load(imagePath).into(holder.iv_icon);
        } else if (attributes.get(position).pkg != null && !attributes.get(position).pkg.equals("") && attributes.get(position).isApp && attributes.get(position).infoName != null) {
            ActivityInfo activityInfo = recoveryapps_Util.getActivityInfo(this.context, attributes.get(position).pkg, attributes.get(position).infoName);
            if (activityInfo != null) {
                holder.iv_icon.setImageDrawable(recoveryapps_Util.drawableToBitmap(context, activityInfo.loadIcon(this.context.getPackageManager()), true));
            } else {
                holder.iv_icon.setImageDrawable(recoveryapps_Util.drawableToBitmap(context, ContextCompat.getDrawable(context, R.drawable.filetype_apk), true));
            }
        } else {
            // Other entries use their bundled drawable, and the recycle bin keeps the icon chosen
            // above.
            if (!(attributes.get(position).name.contains("Recycle Bin")))
                holder.iv_icon.setImageResource(attributes.get(position).imageid);
        }


        // Theming runs only when there is at least one theme entry. Any exception, such as the
        // theme package not being found, is printed and the cell keeps the icon set above.
        if (themeInfo != null && themeInfo.size() > 0) {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                Resources resources = packageManager.getResourcesForApplication(pkg);
                // Cells with an empty pkg, such as blank slots and folders, skip theming and get
                // no background.
                if (resources != null && !attributes.get(position).pkg.equals("")) {
                    try {
                        // Entry 0's bg_id is the common tile background. A failure here is only
                        // printed, and the per-app drawables are still applied.
                        holder.iv_icon.setBackground(resources.getDrawable(themeInfo.get(0).bg_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // 10 dp of padding insets the image inside that tile.
                    int iconPadding = (int) recoveryapps_Util.convertDpToPixel(10, context);
                    holder.iv_icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    // For each entry whose pkgName matches the cell's pkg, ignoring case: the
                    // recycle bin takes rec_fill when not Empty and rec_empty when Empty; cells
                    // named contacts or phone take the entry with that iconName; other cells take
                    // any matching entry whose iconName is neither phone nor contacts. A later
                    // match overwrites an earlier one.
                    for (int i = 0; i < themeInfo.size(); i++) {

                        if (themeInfo.get(i).pkgName.equalsIgnoreCase(attributes.get(position).pkg)) {
                            Drawable drawable = resources.getDrawable(themeInfo.get(i).drawableID);
                            if ((attributes.get(position).name.contains("Recycle Bin")) && !Empty && themeInfo.get(i).iconName.equalsIgnoreCase("rec_fill")) {
                                holder.iv_icon.setBackgroundDrawable(drawable);
                            } else if ((attributes.get(position).name.contains("Recycle Bin")) && Empty && themeInfo.get(i).iconName.equalsIgnoreCase("rec_empty")) {
                                holder.iv_icon.setBackgroundDrawable(drawable);
                            }
                            if (!(attributes.get(position).name.contains("Recycle Bin")) && attributes.get(position).name.equalsIgnoreCase("contacts") && themeInfo.get(i).iconName.equalsIgnoreCase("contacts")) {
                                holder.iv_icon.setBackgroundDrawable(drawable);
                            }
                            if (!(attributes.get(position).name.contains("Recycle Bin")) && attributes.get(position).name.equalsIgnoreCase("phone") && themeInfo.get(i).iconName.equalsIgnoreCase("phone")) {
                                holder.iv_icon.setBackgroundDrawable(drawable);
                            }
                            if (!(attributes.get(position).name.contains("Recycle Bin")) && (!attributes.get(position).name.equalsIgnoreCase("phone") && !themeInfo.get(i).iconName.equalsIgnoreCase("phone")) && (!attributes.get(position).name.equalsIgnoreCase("contacts") && !themeInfo.get(i).iconName.equalsIgnoreCase("contacts"))) {
                                holder.iv_icon.setBackgroundDrawable(drawable);
                            }
                            // After any pkg match the foreground image is cleared, so the cell
                            // shows only its theme background.
                            holder.iv_icon.setImageDrawable(null);
                        }
                    }
                } else {
                    holder.iv_icon.setBackgroundResource(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The menu button opens the item popup in the activity and leaves drag mode.
        holder.iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dorvero_MainActivity) context).gridLongClickShowPopup(v, position);
                isDragEnabled = false;
                notifyDataSetChanged();
            }
        });

        // A tap launches a named cell that has a pkg and clears its notification badge. A named
        // cell with an empty pkg opens as a folder, and a blank cell calls setFlags.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!attributes.get(position).name.equals("") && !attributes.get(position).pkg.equals("")) {
                    ((Dorvero_MainActivity) context).onItemClickListener(attributes.get(position), attributes.get(position).time);
                    attributes.get(position).noti_count = 0;
                    notifyDataSetChanged();
                } else if (!attributes.get(position).name.isEmpty() && attributes.get(position).pkg.isEmpty()) {
                    ((Dorvero_MainActivity) context).openAppFolderDialog(attributes.get(position).name);
                } else {
                    ((Dorvero_MainActivity) context).setFlags();
                }
            }
        });
        // A long press on a blank cell opens the desktop background popup; on a named cell it
        // turns on drag mode for all cells.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (attributes.get(position).name.isEmpty()) {
                    ((Dorvero_MainActivity) context).backgroundShowPopup(view, position);
                } else {
                    isDragEnabled = true;
                    notifyDataSetChanged();
                }
                // Consumes the long press, so lifting the finger does not also click the cell.
                return true;
            }
        });
        // In drag mode, a touch down on a blank cell leaves drag mode, while on a named cell it
        // starts a drag, hides the cell and records its slot. Returning true consumes that touch,
        // so the view's own click handling does not see it; every other touch returns false and
        // the click listeners work as usual.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (attributes.get(position).name.isEmpty() && isDragEnabled) {
                        isDragEnabled = false;
                        notifyDataSetChanged();
                    } else if (isDragEnabled) {
                        // The clip data is empty because the drop handler reads the dragged item
                        // from draggedPosition; the view itself is passed as local state.
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(data, shadowBuilder, v, 0);
                        v.setVisibility(View.INVISIBLE);
                        draggedPosition = position;
                        draggedView = v;
                        return true;
                    }
                }
                return false;
            }
        });

        // Every cell is a drop target with its own listener, and all of them share the adapter's
        // drag fields.
        view.setOnDragListener(new DragListener());
        return view;
    }


    /**
     * Receives drag events for one cell. A drop is delivered to the cell under the finger, so v in
     * ACTION_DROP is the target cell.
     */
    class DragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent ev) {
            switch (ev.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.i("ENTERED", "called");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.i("Exited", " called");
                    break;
                case DragEvent.ACTION_DROP:
                    // The target cell's x and y are its offset inside the GridView, and
                    // pointToPosition turns that point into the adapter position, or -1 when no
                    // cell is there.
                    targetPosition = gv.pointToPosition((int) v.getX(), (int) v.getY());
                    if (targetPosition != -1) {
                        recoveryapps_Attributes draggedItem = attributes.get(draggedPosition);
                        recoveryapps_Attributes targetItem = attributes.get(targetPosition);

                        // Dropping on an app or a blank slot swaps the two entries; for example,
                        // dragging slot 2 onto blank slot 5 puts the app at 5 and the blank at 2.
                        // On a folder (name without pkg), a non-app is refused with a toast. An
                        // app is passed to saveFolderApp, and if that returns true its old slot
                        // becomes a blank entry.
                        if ((!attributes.get(targetPosition).name.isEmpty() && !attributes.get(targetPosition).pkg.isEmpty())
                                || (attributes.get(targetPosition).name.isEmpty() && attributes.get(targetPosition).pkg.isEmpty())) {
                            attributes.set(draggedPosition, targetItem);
                            attributes.set(targetPosition, draggedItem);
                        } else if (!draggedItem.isApp) {
                            Toast.makeText(context, attributes.get(draggedPosition).name + " cannot be added to " + attributes.get(targetPosition).name, Toast.LENGTH_SHORT).show();
                        } else if (((Dorvero_MainActivity) context).saveFolderApp(targetItem.name, draggedItem)) {
                            attributes.set(draggedPosition, new recoveryapps_Attributes("", false, R.drawable.transparent, "", false));
                        }
                        isDragEnabled = false;
                    }
                    // Whether or not anything moved, targetPosition goes back to -1, the hidden
                    // dragged cell is shown again and the grid is redrawn.
                    targetPosition = -1;
                    draggedView.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    // The activity's save runs on a new thread, off the UI thread that dispatches
                    // drag events.
                    new Thread(new SaveDesktopRunnable()).start();
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Only a started drag with no pending target resets drag mode. The view is
                    // restored through post, so the reset runs after the current event dispatch on
                    // the UI thread.
                    if (targetPosition == -1 && isDragStarted) {
                        isDragEnabled = false;
                        isDragStarted = false;
                        if (draggedView != null) {
                            draggedView.post(new ResetDragRunnable());
                        }
                    }
                    Log.i("ENDED", "called");
                    break;
            }
            // every drag event marks the drag as started
            isDragStarted = true;
            Log.i("STARTED", "called");
            return true;
        }

        /**
         * Shows the dragged cell again and redraws the grid; ACTION_DRAG_ENDED posts it.
         */
        class ResetDragRunnable implements Runnable {
            @Override
            public void run() {
                draggedView.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }

        /**
         * Runs the activity's desktop list save; a new thread starts it after each drop.
         */
        class SaveDesktopRunnable implements Runnable {
            @Override
            public void run() {
                ((Dorvero_MainActivity) context).saveDesktopAppsListToDataBase();
            }
        }
    }
}
