/*
 * Shows presents in a list, each row with an image, a name, and a price followed by a looked-up
 * unit label. Selection is stored on the Present objects themselves. setSelectedPosition sets the
 * flag on one present and clears it on the others, and getView copies each flag onto its row's
 * selected state.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<Present> presents;

    @Override
    public Object getItem(int position) {
        // Returns the Present at the position. An out-of-range position throws from the list.
        return getPresent(position);
    }

    public PresentAdapter(Context context, Handler handler, List<Present> presents) {
        this.context = context;
        this.handler = handler;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    public Present getPresent(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in its tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_present_item_img);
            viewHolder.nameText = (TextView) view.findViewById(R.id.jm_conversation_present_item_name_tv);
            viewHolder.coinText = (TextView) view.findViewById(R.id.jm_conversation_present_item_coin_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Present present = getPresent(position);
        viewHolder.image.setImageURI(Uri.parse(CommonUtils.ensureScheme(present.getImage())));
        viewHolder.nameText.setText(present.getName());
        // The int price is widened to double for formatting, and the unit label is appended.
        String horn = CommonUtils.formatNumber((double) present.getPrice()) + StringLookup.lookup("");

        viewHolder.coinText.setText(horn);

        // The row's selected state follows the flag on the Present, not a position kept in this
        // adapter.
        view.setSelected(present.isSelected());

        return view;
    }

    /**
     * Sets the flag on the matching index and clears all others, so at most one present stays
     * selected. A position outside the list clears them all. No redraw happens here, so the list
     * reflects the change only when the caller refreshes it.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < presents.size(); i++) {
            if (position == i) {
                getPresent(i).setSelected(true);
            } else {
                getPresent(i).setSelected(false);
            }
        }
    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;

    }
}
