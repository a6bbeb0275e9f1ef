/*
 * A clickable text span that, when tapped, records the click time and opens a screen chosen by
 * what it was built with. With a topic it opens the topic screen; otherwise it opens a detail
 * screen, but only for dynamics of type 5. Before starting either screen it writes the values that
 * screen needs into preferences, so the intent itself carries no extras. The link is drawn in the
 * given color without an underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.log.PrefUtils;

public class DynamicLinkSpan extends ClickableSpan {
    private Dynamic dynamic;
    private Context context;
    private int color;
    private boolean clickEnabled;
    private Topics topic;
    /**
     * Static, so it is shared by every instance of this span; it holds the wall-clock time of the
     * latest click handled here.
     */
    public static long lastClickTime;

    public DynamicLinkSpan(Context ctx, Dynamic dyan, int color, Topics topic) {
        super();
        dynamic = dyan;
        this.context = ctx;
        this.color = color;
        this.topic = topic;
        // The click handler acts only while this flag is false.
        clickEnabled = false;
    }

    @Override
    public void onClick(View widget) {
        if (!clickEnabled) {
            lastClickTime = System.currentTimeMillis();

            Intent intent = new Intent();
            // A non-null topic takes precedence over the dynamic's type; when the topic is null,
            // the dynamic must be non-null.
            if (topic != null) {
                intent.setClass(context, DynamicTopicActivity.class);
                // The topic id and name are passed on through preferences under keys from
                // StringLookup.
                PrefUtils.saveString(StringLookup.lookup(""),
                        topic.getTopicId());
                PrefUtils.saveString(StringLookup.lookup(""),
                        topic.getTopicName());
                context.startActivity(intent);
            } else {
                // Only type 5 leads anywhere; any other type does nothing beyond recording the
                // click time.
                switch (dynamic.getType()) {
                    case 5:
                        // Long.valueOf throws NumberFormatException if the target id is not a
                        // decimal number, and that happens before any screen starts.
                        PrefUtils.saveLong(StringLookup.lookup(""),
                                Long.valueOf(dynamic.getTargetId()).longValue());
                        PrefUtils.saveString(StringLookup.lookup(""),
                                StringLookup.lookup(""));
                        intent.setClass(context, DetailTestActivitiy.class);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

	/*
     * 设置链接的样式，下划线、高亮、颜色
	 * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
	 */

    @Override
    public void updateDrawState(TextPaint ds) {

        // The color is the int given to the constructor; turning off the underline makes the link
        // look like plain colored text.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
