/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.emoticon.AndroidEmoji: prepares a message text for
 * display. The stand-in has no emoji images, so the text is shown as it is.
 */
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableStringBuilder(input);
    }
}
