/*
 * Reads the system display's density and pixel size once at construction and converts dp to
 * pixels; the other public strings carry no logic.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenInfo {
    // 图片显示的最大边长，超过时先缩小
    public static int maxSize = 4096;
    /**
     * Copied from maxSize when the class loads, so a later change to maxSize does not reach this
     * field or the size fields below it.
     */
    public static int maxSide = maxSize;
    public static int maxBitmapSize = maxSize;
    // 动图直接显示的尺寸上限
    public static int imageSizeLimit = maxSize;
    public static int smallImageMaxSize = maxSize;

    public float density;
    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;
    public int shortSide;
    public int longSide;
    public String deviceId;
    public String subscriberId;
    public String extraInfo;
    public String lbsInfo;

    public ScreenInfo() {
        // System Resources metrics; width and screenWidth end up equal, as do height and
        // screenHeight.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        density = dm.density;
        width = screenWidth = dm.widthPixels;
        height = screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int dpToPx(int dp) {
        // Adds 0.5 before truncating in order to round: density 2.75 and 10 dp give 27.5 + 0.5 =
        // 28.
        return (int) (dp * density + 0.5f);
    }

    public int dp(int dp) {
        return dpToPx(dp);
    }

    public int dp2px(int dp) {
        return dpToPx(dp);
    }

    public int dipToPx(int dp) {
        return dpToPx(dp);
    }

    public int scale(int dp) {
        return dpToPx(dp);
    }

    public int toPixels(int dp) {
        return dpToPx(dp);
    }
}
