/*
 * Shows each DateTheme of a paged list as one row with a background image loaded from the theme's
 * image URL, an amount line and optional new and hot badges. The constructor fixes the row height
 * from the screen width, and getView gives only the first row an extra top margin. A tap on a row
 * performs no action here; it posts message code 666 with the theme and its position to the
 * Handler supplied by the caller.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter2 extends PageListAdapter<DateTheme> {


    /**
     * Kept for inflating rows in getView.
     */
    private Context context3;
    private Handler handler;
    /**
     * Row height in pixels, derived from the screen width in the constructor.
     */
    private int itemWidth;
    /**
     * 10dp in pixels, applied above the first row only.
     */
    private int topMargin;
    /**
     * The same page list passed to the superclass; getCount and getView read themes from it
     * directly.
     */
    private PageList<DateTheme> themes;

    class DateThemeViewHolder {

        public RelativeLayout itemLayout;
        public SimpleDraweeView backgroundImage;
        public TextView maxText;
        public ImageView newImage;
        public ImageView hotImage;
        public TextView minText;
    }


    public DateThemeAdapter2(Context context, PageList<DateTheme> page,
                             Handler handler, String cacheName) {
        // The context must be an Activity, because its window manager is reached through a cast
        // below.
        super(context, page, cacheName);
        context3 = context;
        themes = page;
        this.handler = handler;
        int padding = dpToPx(context, 20);
        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        // Height follows a 300:710 ratio of the usable width. Example: a 1080px screen at density
        // 3 gives padding 60, so (1080 - 60) * 300 / 710 = 430 after integer division.
        itemWidth = (screenWidth - padding) * 300 / 710;
        topMargin = dpToPx(context, 10);


    }


    @Override
    public int getCount() {
        // One row per theme in the list.
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the theme.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DateThemeViewHolder dateThemeViewHolder;
        // Fetched before binding and made final so the click listener posts this row's theme.
        final DateTheme theme = themes.get(position);
        if (convertView == null) {
            dateThemeViewHolder = new DateThemeViewHolder();
            convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items,
                    null);
            dateThemeViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
            dateThemeViewHolder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
            dateThemeViewHolder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
            dateThemeViewHolder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
            dateThemeViewHolder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
            dateThemeViewHolder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
            convertView.setTag(dateThemeViewHolder);
        } else {
            dateThemeViewHolder = (DateThemeViewHolder) convertView
                    .getTag();
        }

        // New parameters on every call, with height itemWidth, so a recycled row never keeps the
        // first row's top margin.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, itemWidth);
        if (position == 0) {
            itemLayoutParams.topMargin = topMargin;
        }
        dateThemeViewHolder.itemLayout.setLayoutParams(itemLayoutParams);
        // The URL is passed through CommonUtils.ensureScheme before being parsed into a Uri for
        // the image view.
        dateThemeViewHolder.backgroundImage.setImageURI(Uri.parse(CommonUtils.ensureScheme((theme.getImageUrl()))));

        dateThemeViewHolder.maxText.setVisibility(View.GONE);
        // The amount is appended to a prefix from StringLookup.
        dateThemeViewHolder.minText.setText(StringLookup.lookup("") + theme.getAmount());

        dateThemeViewHolder.newImage
                .setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
        dateThemeViewHolder.hotImage
                .setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 666 with arg1 0, arg2 the row position and obj the theme.
                handler.obtainMessage(666, 0, position, theme).sendToTarget();

            }
        });

        return convertView;
    }


    @Override
    public String getUniqueKey(DateTheme t) {
        // The theme id as a string, so themes with the same id share a key.
        return t.getId() + "";
    }

    @Override
    public String getCacheName() {
        return getPageList().cacheName;
    }

    @Override
    public String getPageUrl() {
        return StringLookup.lookup("");
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 20dp at density 2.0 gives 40.5, stored as 40; at density
        // 3.0, 60.5 becomes 60.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
