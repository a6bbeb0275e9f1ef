/*
 * Lists privilege entries, each row showing an image loaded from the entry's icon string, its
 * title, and a stack of description lines built at bind time. Rows are reused through a holder
 * kept in the view tag, and the description lines are cleared and rebuilt on every bind. Within
 * each line, the text between two looked-up marker strings is tinted red, and only the last row
 * shows its bottom divider.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<Privileges> privileges;

    public PrivilegesAdapter(Context context, List<Privileges> privileges, Handler handler){
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrivilegesHolder holder;
        if (convertView == null) {
            holder = new PrivilegesHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vip_privileges_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.vip_privileges_title_tx);
            holder.iconImage = (SimpleDraweeView) convertView.findViewById(R.id.vip_privileges_icon_img);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = convertView.findViewById(R.id.vip_privileges_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegesHolder) convertView.getTag();
        }
        Privileges privilege = privileges.get(position);
        // The icon string passes through CommonUtils.ensureScheme before it is parsed into the URI
        // that the image view loads.
        holder.iconImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(privilege.getIcon())));
        holder.titleText.setText(privilege.getTitle());
        // Clearing first is required because a recycled row still holds the previous entry's
        // lines; without it, lines would pile up on every reuse.
        holder.contentLayout.removeAllViews();
        addDescriptionLines(privilege.getItems(), holder.contentLayout);
        // Only the last row shows the bottom line: with 3 entries, position 2 gives 3 > 3, which
        // is false, so the line is shown, while positions 0 and 1 hide it.
        if(privileges.size() > position+1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    private void addDescriptionLines(List<String> description, ViewGroup viewGroup) {
        for (int i = 0; i < description.size(); i++) {
            String text = description.get(i);
            SpannableString spannableString = new SpannableString(text);
            // start and end are the first indexes of two looked-up marker strings; the red span
            // runs from one past start up to end, leaving the character at start uncolored.
            int start =text.indexOf(StringLookup.lookup(""));
            int end=text.indexOf(StringLookup.lookup(""));
            // A line missing either marker is shown without any span.
            if (start!=-1&&end!=-1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(foregroundColorSpan, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Color.parseColor throws IllegalArgumentException if the looked-up text is not a
            // color string it can parse.
            textView.setTextColor(Color.parseColor(StringLookup.lookup("")));
            textView.setTextSize(13);
            textView.setText(spannableString);
            viewGroup.addView(textView);
            // The last line gets a 28 bottom margin to space it from the end of the row; every
            // other line gets 10.
            if (i == description.size() - 1) {
                CommonUtils.setViewMargins(textView, 0, 0, 0, 28);
                continue;
            }
            CommonUtils.setViewMargins(textView, 0, 0, 0, 10);
        }

    }

    class PrivilegesHolder{
        private TextView titleText;
        private LinearLayout contentLayout;
        private SimpleDraweeView iconImage;
        private View bottomLine;

    }
}
