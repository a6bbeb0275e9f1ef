/*
 * Changes how plain text messages look in a RongCloud IM chat list. bindView may first mark the
 * user's own sent message as read once it is over 30 seconds old. decorateFromExtra then parses
 * the message's JSON extra, and each key that is present triggers one helper. The helper edits the
 * UIMessage's SpannableStringBuilder in place: it can colour keyword matches, add a call icon at
 * the start or end, or append an image when the text is empty. super.bindView runs only after
 * these edits, so they are already in place when the base provider binds. getContentSummary builds
 * the short preview text separately from the same message content.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent= TextMessage.class,showReadState = true)
public class TextMessageSpanProvider extends TextMessageItemProvider {

    private static final String TAG = TextMessageSpanProvider.class.getSimpleName();
    @Override   //自己发送超过30秒的消息标记为已读
    public void bindView(View view, int position, TextMessage data, UIMessage message) {
        // Without the rc_read_receipt resource flag, a message's sent status is never changed
        // here.
        boolean readReceipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);

        // Age in milliseconds. A message sent 45000 ms ago passes the check below, since 45000 >
        // 30000, and is shown as READ.
        long timestamp = System.currentTimeMillis() - message.getSentTime(); //  elapsed since sent

        // Only messages still in SENT state from the current user qualify. The user id is turned
        // into a string because getSenderUserId is compared as text.
        if (readReceipt && message.getSentStatus() == Message.SentStatus.SENT && TextUtils.equals(message.getSenderUserId(), MyApplication.getCurrentUserId() + "") && timestamp > 1000 * 30) {
            message.setSentStatus(Message.SentStatus.READ);
        }
        // Edits the message text before the superclass binds it, so highlights and icons are
        // already part of the content that gets bound.
        decorateFromExtra(view, data, message);
        super.bindView(view, position, data, message);
    }


    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null)
            return null;

        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }

        // An empty content falls back to the extra. If the looked-up key is present, a fixed
        // looked-up label becomes the summary.
        String extra=data.getExtra();
        if(!TextUtils.isEmpty(extra)) {

            try {
                JSONObject o=new JSONObject(extra);
                if (!o.isNull(StringLookup.lookup(""))) {
                    return new SpannableString(StringLookup.lookup(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }



    /**
     * 根据消息的extra装饰消息内容
     * */
    private void decorateFromExtra(View view, TextMessage data, UIMessage message) {
        // Invalid or missing JSON skips every decoration. The blocks below are independent, so one
        // extra can apply several of them in this order.
        if(CommonUtils.isValidJson(data.getExtra())) {
            try {
                JSONObject o=new JSONObject(data.getExtra());
                if (!o.isNull(StringLookup.lookup(""))) {
                    String keyword=o.optString(StringLookup.lookup(""));
                    // The colour falls back to a fixed looked-up value when its key is absent.
                    String hexColor=(!o.isNull(StringLookup.lookup(""))) ? o.optString(StringLookup.lookup("")) :StringLookup.lookup("");

                    highlightMatches(keyword,hexColor,message);  //keyword高亮
                }


                if (!o.isNull(StringLookup.lookup(""))) {
                    addVideoCallIcon(o.optString(StringLookup.lookup("")),message,view.getContext());       //添加视频聊天的图标
                }


                if (!o.isNull(StringLookup.lookup(""))) { //添加音频取消通话的图标
                    addAudioCancelIcon(o.optString(StringLookup.lookup("")),message,view.getContext());
                }


                if (!o.isNull(StringLookup.lookup(""))) { //在消息内容尾部添加图片
                    insertImageFromUrl(o.optString(StringLookup.lookup("")),message,view);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 为消息中所有匹配input的文字设置前景色colorHex
     * */
    private void highlightMatches(String input/*match this*/, String colorHex,UIMessage message) {

        // This builder belongs to the UIMessage, so spans set here stay on the message across
        // rebinds.
        SpannableStringBuilder spannableString = message.getTextMessageContent();
        String content=spannableString.toString();

        if(content.contains(input)){
            List<Integer> indexs=new ArrayList<>();

            // Pattern.quote matches the keyword literally, so regex characters in it have no
            // special meaning. find() gives non-overlapping matches from left to right.
            Matcher matcher = Pattern.compile(Pattern.quote(input)).matcher(content);

            while (matcher.find()) {
                indexs.add(matcher.start());
            }

            if(indexs.size()>0){
                for(int i=0;i<indexs.size();i++){  //循环多个匹配项，设置颜色
                    // Each match gets its own span object, covering start to start plus keyword
                    // length. For "ab" in "xabab" that is 1..3 and 3..5.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), indexs.get(i), indexs.get(i)+input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

    }


    /**
     * 添加视频呼叫的图标, 在消息的左边还是右边
     * @param iconTag   被图标覆盖的占位文本
     * */
    private void addVideoCallIcon(String iconTag,UIMessage message, Context context){

        SpannableStringBuilder spannableString = message.getTextMessageContent();

        String content=spannableString.toString();
        // The contains check stops the placeholder from being added a second time when the same
        // message is bound again. Only the span is set again.
        if(!content.contains(iconTag)) {
            // Sent messages get the tag at the end and received messages at the start, which
            // matches the left and right icon drawables.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) { //发送方是自己
                spannableString.append(iconTag);
            } else {
                spannableString.insert(0, iconTag);
            }
        }

        content=spannableString.toString();

            // The start is tested first, so text that both starts and ends with the tag gets the
            // left icon. For "hello" plus "[v]", the end branch spans 5..8.
            if(content.startsWith(iconTag)) {
                spannableString.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0, iconTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if(content.endsWith(iconTag)){
                int intdex=content.length()-iconTag.length();
                spannableString.setSpan(new ImageSpan(context,R.drawable.icon_video_call_right), intdex, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
    }




    /**
     * 添加音频取消通话的图标, 在消息的左边还是右边
     * @param iconTag   被图标覆盖的占位文本
     * */
    private void addAudioCancelIcon(String iconTag,UIMessage message, Context context){

        SpannableStringBuilder spannableString = message.getTextMessageContent();

        String content=spannableString.toString();
        if(!content.contains(iconTag)) {

            if (message.getMessageDirection() == Message.MessageDirection.SEND) { //发送方是自己
                // The tab keeps the icon apart from the text. The ends are checked below, so the
                // tab lies outside the span.
                spannableString.append("\t"+iconTag);
            } else {
                spannableString.insert(0, iconTag+"\t");
            }
        }

        content=spannableString.toString();

        if(content.startsWith(iconTag)) {
            spannableString.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0, iconTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if(content.endsWith(iconTag)){
            int intdex=content.length()-iconTag.length();
            spannableString.setSpan(new ImageSpan(context,R.drawable.rc_voip_audio_left_cancel), intdex, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 消息文本为空时，向message中的文本尾部添加图片,
     * @param imgUrl 放在extra中的内容，是图片的url
     * */
    private void insertImageFromUrl(String imgUrl,UIMessage message, View view){


        SpannableStringBuilder spannableString = message.getTextMessageContent();

        // The image is added only to an empty message. A placeholder text that depends on
        // direction is added first, so the image follows it.
        if(TextUtils.isEmpty(spannableString)){
            if (message.getMessageDirection() == Message.MessageDirection.SEND) { //发送方是自己
                spannableString.append(StringLookup.lookup(""));
            } else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                spannableString.append(StringLookup.lookup(""));
            }
            Bitmap bitmap=null;
            // Assumes view is a TextView; its text size in pixels sets the target height for small
            // images.
            int height=(int)((TextView)view).getTextSize();
            try {
                // The first attempt loads a local resource named after the last URL path segment,
                // cut at a looked-up delimiter. Any exception falls through to the cache lookup.
                if (!TextUtils.isEmpty(imgUrl)) {  //按url最后一段的名字加载本地图片
                    List<String> segments = Uri.parse(imgUrl).getPathSegments();
                    String resName = segments.get(segments.size() - 1);
                    String name = resName.substring(0, resName.indexOf(StringLookup.lookup("")));
                    bitmap = BitmapUtils.loadResourceBitmap(name, view.getContext());
                }
            } catch (Exception ex) {
                Log.e(TAG,ex.toString());
            }

            if(null==bitmap){

                // The second attempt loads a cached bitmap for the URL at 150x150. A further
                // resource named by a looked-up string is the last fallback.
                bitmap=BitmapUtils.loadCachedBitmap(imgUrl,150,150);
            }


            if(null==bitmap){
                try {
                    bitmap=BitmapUtils.loadResourceBitmap(StringLookup.lookup(""),view.getContext());
                }catch (Exception ex){
                    Log.e(TAG,ex.toString());

                }
            }

            if(null!=bitmap){

                Drawable drawable=new BitmapDrawable(bitmap);
                int h=drawable.getIntrinsicHeight();
                int w=drawable.getIntrinsicWidth();
                // Only images smaller than the text in both dimensions are scaled up, keeping
                // their aspect ratio. With a height of 40 and a 20x10 image, f1=2 and f2=4, so the
                // result is 40x20.
                if(w<height && h<height){ //放大
                    float f1=1.0f*height/w;
                    float f2=1.0f*height/h;
                    if(f1<f2){
                        w=height;
                        h=(int)(h*f1);
                    }else{
                        h=height;
                        w=(int)(w*f2);
                    }

                }

                drawable.setBounds(0, 0, w, h);

                ImageSpan image=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The image span covers only the last of the three spaces, so the other two act as
                // a gap before the image.
                spannableString.append("   ");  //添加3个空格
                spannableString.setSpan(image, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }


}
