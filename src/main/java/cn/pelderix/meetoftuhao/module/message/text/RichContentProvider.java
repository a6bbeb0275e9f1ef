/*
 * Draws RongIM rich-content messages in a conversation list. newView inflates a single layout that
 * holds five alternative panels (date, call, chess, bookstore and default) and caches their views
 * in a ViewHolder. bindContent parses the message's extra JSON, and getContentType maps it to a
 * number from 0 to 4 that picks the one panel to show and fill. The bubble background depends on
 * whether the message was sent or received. Tapping an item starts an in-app activity with the
 * message URL, and every message has the same fixed list summary.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showReadState asks the framework to show read status on these items.
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {


    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {

        // Relies on the view having come from newView, because bindContent reads its ViewHolder
        // from the view's tag.
        bindContent(v, position, content, message);

    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {

        // The summary ignores the message and always returns the same rich-text string resource.
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View v, int position, RichContentMessage content, UIMessage message) {

        openMessageUrl(v, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        ViewHolder holder = null;
        // A single layout carries all five panels, so any bound item can switch type just by
        // changing visibility.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);

        holder = new ViewHolder();
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);
        holder.voiceCallDialBack = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);
        holder.bookstoreTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookstoreContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookstoreButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookstoreLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);

        holder.defaultTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.defaultContent = (TextView) view.findViewById(R.id.rc_content);
        holder.defaultImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.defaultLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);

        // The holder is stored as the tag so that bindContent skips repeated findViewById lookups
        // on recycled views.
        view.setTag(holder);
        return view;
    }

    /**
     * The intent action comes from StringLookup, and the URL travels as an extra under a looked-up
     * key.
     */
    public void openMessageUrl(View v, int position, RichContentMessage content, UIMessage message){
        String uriString = StringLookup.lookup("");
        Intent intent = new Intent(uriString);
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringLookup.lookup(""), content.getUrl());
        // Limits resolution of the implicit intent to activities in this app's own package.
        intent.setPackage(v.getContext().getPackageName());
        v.getContext().startActivity(intent);
    }

    /**
     * Returns 0 when the JSON is null or the type key is missing or null. Otherwise the value is
     * compared against four looked-up strings in turn: the first match gives 1 to 4 and no match
     * gives 0. A nonzero result therefore guarantees a non-null object.
     */
    private int getContentType(JSONObject ojbect){
        if(ojbect == null || ojbect.isNull(StringLookup.lookup(""))){
            return 0;
        }
        String typeStr = ojbect.optString(StringLookup.lookup(""));
        if(TextUtils.equals(typeStr,StringLookup.lookup(""))){
            return 1;
        }
        if(TextUtils.equals(typeStr,StringLookup.lookup(""))){
            return 2;
        }
        if(TextUtils.equals(typeStr,StringLookup.lookup(""))){
            return 3;
        }
        if(TextUtils.equals(typeStr,StringLookup.lookup(""))){
            return 4;
        }
        return 0;
    }

    public void bindContent(View view, final int position, final RichContentMessage content, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        JSONObject extraJson = null;
        // A missing or malformed extra leaves extraJson null, and getContentType then returns 0,
        // so the default panel is shown.
        try {
            if (content.getExtra() != null) {
                extraJson = new JSONObject(content.getExtra());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int type = getContentType(extraJson);
        // Each case sets the visibility of all five panels because list rows are reused, so a row
        // that last showed another type must hide its old panel. Cases 1 to 4 only run when
        // extraJson is non-null.
        switch (type){
            case 1:
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout .setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.GONE);

                holder.dateTitle.setText(content.getTitle());
                // A remote image is shown at 55 dp. Without one, the icon comes from
                // MyApplication.categoryIcons for the JSON category (0 if absent) and is shown at
                // 35 dp.
                if(!TextUtils.isEmpty(content.getImgUrl())){
                    holder.dateImage.setResource(content.getImgUrl(), 0);
                    ViewGroup.LayoutParams params = holder.dateImage.getLayoutParams();
                    // The layout params are changed in place, so the new size applies when the row
                    // is laid out.
                    params.width = params.height = MyApplication.deviceInfo.dipToPx(55);
                }else{
                    int category = extraJson.optInt(StringLookup.lookup(""));
                    holder.dateImage.setResource("",MyApplication.categoryIcons.get(category));
                    ViewGroup.LayoutParams params = holder.dateImage.getLayoutParams();
                    params.width = params.height = MyApplication.deviceInfo.dipToPx(35);
                }
                int score = extraJson.optInt(StringLookup.lookup(""));
                // A missing or non-positive score shows one star; for example, an absent key gives
                // optInt 0 and the rating becomes 1.
                holder.dateRating.setRating(score > 0 ? score : 1);
                holder.dateEnd.setText(extraJson.optString(StringLookup.lookup("")));
                holder.dateCondition.setText(extraJson.optString(StringLookup.lookup("")));
                // The logo is always the app's own launcher icon.
                holder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);
                // Sent messages get the right-side bubble and received ones the left-side bubble,
                // and the tip text differs in the same way; the other panels follow the same rule.
                if(data .getMessageDirection() == Message.MessageDirection.SEND){
                    holder.dateTips.setText(StringLookup.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    holder.dateTips.setText(StringLookup.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 2:// 通话
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.GONE);

                // The User is parsed when the row is bound, and the click listener captures it.
                final User user = BeanParser.parseUserBean(extraJson);
                holder.voiceCallDialBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check comes before the comparison because getUserId returns a
                        // boxed value. Dial-back needs an id strictly above 10000, so 10000 itself
                        // does nothing.
                        if(user.getUserId() != null && user.getUserId() > 10000){
                            // 回拨
                            ChatSender.getInstance().callUser(user);
                        }
                    }
                });
                break;
            case 3:// chess
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.GONE);

                // The avatar is only set when a head URL is present.
                String headUrl = extraJson.optString(StringLookup.lookup(""));
                if(!TextUtils.isEmpty(headUrl)){
                    holder.chessHead.setResource(headUrl, 0);
                }
                holder.chessTitle.setText(content.getTitle());
                holder.chessContent.setText(content.getContent());
                if(!TextUtils.isEmpty(content.getImgUrl())){
                    holder.chessImage.setResource(content.getImgUrl(), 0);
                }
                if(data.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // Only the title, text and bubble are bound for this panel; bookstoreButton gets no
            // listener here.
            case 4:// bookStore
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.VISIBLE);
                holder.defaultLayout.setVisibility(View.GONE);
                holder.bookstoreTitle.setText(content.getTitle());
                holder.bookstoreContent.setText(content.getContent());
                if(data.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.VISIBLE);
                holder.defaultTitle.setText(content.getTitle());
                holder.defaultContent.setText(content.getContent());
                // This branch checks only for null, unlike the isEmpty checks above, so an empty
                // URL is still passed to setResource.
                if (content.getImgUrl() != null) {
                    holder.defaultImage.setResource(content.getImgUrl(), 0);
                }
                if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.defaultLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.defaultLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
        }
    }

    /**
     * The parameter is not read.
     */
    public Spannable buildSummary(RichContentMessage addr) {

        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    /**
     * Holds the views of every panel for one row. The fields are grouped by panel, and each group
     * ends with the layout whose visibility bindContent switches.
     */
    private static class ViewHolder {

        AsyncImageView dateImage ;
        TextView dateTitle ;
        RatingBar dateRating ;
        TextView dateEnd ;
        TextView dateCondition ;
        ImageView dateLogo ;
        TextView dateTips ;
        RelativeLayout dateLayout ;
        TextView voiceCallDialBack ;
        RelativeLayout voiceCallLayout ;
        AsyncImageView chessHead ;
        TextView chessTitle ;
        TextView chessContent ;
        AsyncImageView chessImage ;
        RelativeLayout chessLayout ;
        TextView bookstoreTitle ;
        TextView bookstoreContent ;
        LinearLayout bookstoreButton ;
        RelativeLayout bookstoreLayout ;

        AsyncImageView defaultImage;
        TextView defaultTitle;
        TextView defaultContent;
        RelativeLayout defaultLayout;

    }
}
