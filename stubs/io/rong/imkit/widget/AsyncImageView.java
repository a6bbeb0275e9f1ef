/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.AsyncImageView: an ImageView given an image url and
 * a default picture. The stand-in shows local images (file/content/resource URIs) and otherwise the default.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultRes) {
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        } else {
            setImageDrawable(null);
        }
        if (url != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
                setImageURI(uri);
            }
        }
    }
}
