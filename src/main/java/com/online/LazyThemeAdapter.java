/*
 * Fills list cells for keypad themes that are stored either as files or as app assets, loading
 * each preview into an ImageView with Picasso and no fade. The constructor works out a shared
 * layout parameter from the screen size and creates a public ImageLoader. getView saves the
 * entry's packName, trims it, and then puts it back. It also builds a title-cased display name
 * from the file name.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LazyThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<OfflineKeypadThemeModel> data;
    /**
     * The inflater is static, so all instances share it, and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader1;
    String selectedTheme;
    int screenWidth, screenHeight;
    LinearLayout.LayoutParams param;

    public LazyThemeAdapter(Activity a, ArrayList<OfflineKeypadThemeModel> d, String selectedKeypadPkg) {
        this.selectedTheme = selectedKeypadPkg;
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ImageLoader is given the application context rather than the activity.
        imageLoader1 = new ImageLoader(activity.getApplicationContext());

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        DisplayMetrics metrics = a.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The width is half the screen width minus 30 px, and the height is 160 dp converted to
        // pixels. For example, a 1080 px wide screen gives 510 px.
        param = new LinearLayout.LayoutParams((screenWidth / 2) - 30, Utils.DpToPx(activity.getApplicationContext(), 160));
        // These margins are raw pixels, not dp.
        param.setMargins(5, 5, 5, 5);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // getItem returns the position index itself, not the theme model.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        LinearLayout mainLay;
        ImageView iv_image, iv_CheckBox;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final OfflineKeypadThemeModel item = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();


            holder.mainLay = (LinearLayout) vi.findViewById(R.id.ll_contentview);
            holder.iv_image = (ImageView) vi.findViewById(R.id.imageView1);
            // The checkbox id comes from the ion library's resource class, not from this app's R.
            holder.iv_CheckBox = (ImageView) vi.findViewById(com.koushikdutta.ion.R.id.checkbox);


            vi.setTag(holder);
        } else holder = (ViewHolder) vi.getTag();

        String name = "";

        // The original path is saved before the trim below, so packName can be restored
        // afterwards.
        String tmpPkgName = item.packName;
        String tmpSlctd = selectedTheme;

        // Paths outside the asset albums folder are cut at their last slash; for example,
        // "/a/b/c.png" becomes "/a/b".
        if (!item.packName.contains("file:///android_asset/albums")) {
            item.packName = item.packName.substring(0, item.packName.lastIndexOf("/"));
            selectedTheme = selectedTheme.replace("file:///android_asset/albums", "");

        }

        if (!item.isFromAsset) {

            // Takes the file name without its extension; for example, "/sdcard/t/blue sky.png"
            // gives "blue sky".
            name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/") + 1, tmpPkgName.lastIndexOf("."));
            File file = new File(tmpPkgName);
            Picasso.with(activity).load(file)
                    .noFade()
                    .into(holder.iv_image);

        } else {
            // Asset names skip one extra character after the slash; for example, "albums/_red.jpg"
            // gives "red".
            name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/") + 2, tmpPkgName.lastIndexOf("."));
            Picasso.with(activity).load(tmpPkgName)
                    .noFade()
                    .into(holder.iv_image);
        }

        item.packName = tmpPkgName;

        if (name.contains(" ")) {
            // Splits on runs of spaces after trimming and capitalises each word's first letter,
            // adding a space after each word; for example, "blue  sky" becomes "Blue Sky ".
            String names[] = name.trim().split(" +");
            name = "";
            for (String n : names) {
                name += n.substring(0, 1).toUpperCase() + n.substring(1, n.length());
                name += " ";
            }
        } else {
            // A single word gets only its first letter capitalised; for example, "red" becomes
            // "Red".
            name = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
        }

        return vi;
    }
}
