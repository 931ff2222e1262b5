/*
 * Supplies the cells for a list or grid of theme entries. Each cell shows the theme's preview
 * image through Picasso, an optional background image, and a checkbox plus dark mask that mark the
 * selected theme, or every theme when select-all is on. The selected path and the select-all flag
 * are adapter state. setSelectedItem and setAllSelected change that state and call
 * notifyDataSetChanged, so getView redraws every visible cell. When the device is online, entries
 * flagged isAdd show the add layout instead of the content layout.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.StaticThemeModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SubThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<StaticThemeModel> data;
    /**
     * The inflater is static, so every adapter shares one, and each constructor call replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    int screenHeight, screenWidth;
    PackageManager pmanager;
    boolean isSelectedAll;
    String selectedTheme;
    boolean isStatic;
    int heightInPx;

    public SubThemeAdapter(Activity activity, ArrayList<StaticThemeModel> themes,
                           String chkedTheme, boolean isSelectAll, boolean isStatic) {
        this.activity = activity;
        this.isStatic = isStatic;

        // getDimension returns the dimension already converted to pixels as a float, and the cast
        // drops the fraction.
        heightInPx = (int) this.activity.getResources().getDimension(R.dimen.subtheme_height);

        // The caller's list is kept by reference, so later changes to it show once
        // notifyDataSetChanged runs.
        data = themes;
        this.selectedTheme = chkedTheme;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pmanager = activity.getPackageManager();

        isSelectedAll = isSelectAll;

    }


    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        ImageView image, ivBg, ivcheckbox;
        LinearLayout ll_contentview, ll_addview;
        View vMask;

    }

    /**
     * Recycled views arrive as convertView and reuse the ViewHolder stored in their tag, so the
     * child views are looked up only once per inflated cell.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        StaticThemeModel item = (StaticThemeModel) getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.imageView1);
            holder.ivBg = (ImageView) vi.findViewById(R.id.imageViewBack);

            holder.vMask = vi.findViewById(R.id.rl_black_mask);

            holder.ll_contentview = (LinearLayout) vi.findViewById(R.id.ll_contentview);
            holder.ll_addview = (LinearLayout) vi.findViewById(R.id.ll_addview);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // While an online theme is selected, the checkbox and mask are not touched, so a recycled
        // cell keeps whatever state it had before.
        if (!Utils.onlineThemeSelected) {
            if (!isSelectedAll) {

                // The match is an exact string comparison, so a null selectedTheme marks nothing
                // as selected.
                if (item.itemPath.equals(selectedTheme)) {
                    ImageView iv = ((ImageView) vi.findViewById(R.id.iv_checkbox));
                    iv.setVisibility(View.VISIBLE);

                    holder.vMask.setVisibility(View.VISIBLE);

                } else {

                    ImageView iv = ((ImageView) vi.findViewById(R.id.iv_checkbox));
                    iv.setVisibility(View.GONE);

                    holder.vMask.setVisibility(View.GONE);

                }
            } else {

                ImageView iv = ((ImageView) vi.findViewById(R.id.iv_checkbox));
                iv.setVisibility(View.VISIBLE);

                holder.vMask.setVisibility(View.VISIBLE);

            }
        }

        // fit() resizes the image to the ImageView's measured bounds, so loading waits until the
        // view has been laid out.
        Picasso.with(activity).load(item.getItemPath()).fit().into(holder.image);

        if (isStatic) {
            // Utils.isPhotoSet decides how bgPath is read: as a filesystem path wrapped in a File,
            // or passed to Picasso as a path string or URI.
            if (Utils.isPhotoSet) {
                Picasso.with(activity).load(new File(item.getBgPath())).fit().into(holder.ivBg);
            } else {
                Picasso.with(activity).load(item.getBgPath()).fit().into(holder.ivBg);
            }
        }


        // Both layouts are reset first, because a recycled cell may have been showing the add
        // layout for a different entry.
        holder.ll_addview.setVisibility(View.GONE);
        holder.ll_contentview.setVisibility(View.VISIBLE);

        if (Utils.isInternetConnected(activity)) {
            if (item.isAdd) {
                holder.ll_addview.setVisibility(View.VISIBLE);
                holder.ll_contentview.setVisibility(View.GONE);

                int addHeight = Utils.pxToDp(activity.getResources().getDimension(R.dimen.layout_subtheme_height)) - 2;
                int addWidth = Utils.pxToDp(Utils.getScreenWidth() - Utils.dpToPx(28));


            }
        }

        // The holder is stored on every call so it can be found again when this view comes back as
        // convertView.
        vi.setTag(holder);
        return vi;
    }

    public void setSelectedItem(String selectedThemePath) {
        this.selectedTheme = selectedThemePath;
        // A single selection always turns select-all off.
        isSelectedAll = false;
        notifyDataSetChanged();
    }


    /**
     * selectedTheme is left as it is, so switching select-all off brings back the earlier single
     * selection.
     */
    public void setAllSelected(boolean selectedAll) {

        isSelectedAll = selectedAll;
        notifyDataSetChanged();
    }
}
