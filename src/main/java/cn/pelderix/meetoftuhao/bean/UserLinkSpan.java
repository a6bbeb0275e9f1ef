/*
 * A clickable span on a user's name that routes the tap by login state and identity. With no
 * current user it goes through the login-or-home launcher. For the current user's own id it opens
 * that user's own profile. For any other id it stores the id in preferences and opens the
 * other-user profile. The text is drawn in a color parsed from a string, without an underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.PrefUtils;

public class UserLinkSpan extends ClickableSpan {

    private String userId;
    private String nickname;
    private Context context;
    /**
     * Color.parseColor parses this on every draw, so it must be in a format that method accepts,
     * or drawing throws IllegalArgumentException.
     */
    private String linkColor = StringLookup.lookup("");
    /**
     * Static and shared by all instances; it is separate from the field of the same name in
     * DynamicLinkSpan.
     */
    public static long lastClickTime;

    public UserLinkSpan(Context ctx, String user, String name) {
        super();
        userId = user;
        nickname = name;
        this.context = ctx;
    }

    @Override
    public void onClick(View widget) {

        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent();
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(context, HomeActivity.class);
        } else if (userId.equals("" + MyApplication.currentUser.getUserId().longValue())) {
            intent.setClass(context, MeHomeActivity.class);
            context.startActivity(intent);
        } else {
            // Throws NumberFormatException if userId is not numeric.
            PrefUtils.saveLong(StringLookup.lookup(""),
                    Long.valueOf(userId).longValue());
            intent.setClass(context, OthersHomeActivity.class);
            context.startActivity(intent);
        }
    }

    /*
     * 设置链接的样式，下划线、高亮、颜色
     * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
     */

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(linkColor));
        ds.setUnderlineText(false);
    }

}
