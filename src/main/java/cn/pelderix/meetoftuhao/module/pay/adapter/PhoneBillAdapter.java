/*
 * A list adapter that shows each PhoneBillName as a name text and a content text. It uses a view
 * holder: a freshly inflated row looks up its two TextViews once and stores them in the row's tag,
 * and a recycled row reads them back from the tag. Binding then just copies the item's name and
 * content into the held views.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * 话费充值播报
 */
public class PhoneBillAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<PhoneBillName> phoneBills;

    public PhoneBillAdapter(Context context, List<PhoneBillName> phoneBills, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.phoneBills = phoneBills;
    }

    @Override
    public int getCount() {
        // phoneBills must not be null, since its size is read directly.
        return phoneBills.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBillHolder holder;
        if (convertView == null) {
            // A holder is created only for a fresh row, so findViewById runs once per row view
            // rather than on every bind.
            holder = new PhoneBillHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vip_phone_bill_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.vip_phone_bill_name_tx);
            holder.contentText = (TextView) convertView.findViewById(R.id.vip_phone_bill_content_tx);
            convertView.setTag(holder);
        } else {
            // This adapter has one row type and tags every row it inflates, so a recycled row's
            // tag is a PhoneBillHolder.
            holder = (PhoneBillHolder) convertView.getTag();
        }
        PhoneBillName phoneBill = phoneBills.get(position);
        holder.nameText.setText(phoneBill.getName());
        holder.contentText.setText(phoneBill.getContent());
        return convertView;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to the adapter.
     */
    class PhoneBillHolder {
        private TextView nameText;
        private TextView contentText;
    }
}
