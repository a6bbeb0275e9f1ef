/*
 * Lays out gift goods as cells one third of the screen wide and tracks one selected cell. getView
 * recycles cells through ViewHolder and fills in name, price with its unit label, and image. It
 * also outlines the selected cell. Tapping a cell moves the selection and sends message 12
 * carrying that Goods to the handler given at construction. setGoods swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftsAdapter extends BaseAdapter {
    private Handler handler;
    private List<Goods> goods;
    /**
     * Index of the outlined cell. It starts at 0, so the first cell is outlined before any tap,
     * and setGoods does not reset it.
     */
    private int selectedPosition = 0;

    // 礼物item的宽度。
    private int itemWidth;

    public GiftsAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        super();
        this.goods = goods;
        this.handler = handler;
        // Integer division: a 1080-pixel screen gives 360, and 1081 also gives 360.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The goods id serves as the row id. The position must lie in 0..getCount()-1, or the list
        // throws.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the item root's XML layout params are not applied.
            // The container size is set in code below.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.conversation_gifts_item_rl);
            // Width is fixed to itemWidth and height fills the parent. This runs only when a cell
            // is first created; recycled cells keep it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.FILL_PARENT);
            viewHolder.container.setLayoutParams(params);
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_gifts_item_img);
            viewHolder.nameText = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            viewHolder.coinText = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Goods good = goods.get(position);

        String value;
        String key;
        // A non-zero primary price wins, paired with its own looked-up label. Otherwise the
        // secondary price and the other label are shown. For example, primary 0 and secondary 50
        // shows the formatted 50 followed by the second label.
        if (good.getPrimaryPrice() != 0) {
            key = StringLookup.lookup("");
            value = CommonUtils.formatNumber(good.getPrimaryPrice());
        } else {
            key = StringLookup.lookup("");
            value = CommonUtils.formatNumber(good.getSecondaryPrice());
        }

        viewHolder.nameText.setText(good.getName());
        viewHolder.coinText.setText(value + key);

        // The background is set on every bind, so a recycled cell never keeps an outline from an
        // earlier position.
        if (selectedPosition == position) {
            viewHolder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            viewHolder.container.setBackgroundResource(0);
        }

        viewHolder.image.setImageURI(Uri.parse(CommonUtils.ensureScheme(good.getImage())));

        // A fresh listener is attached on each bind so it captures this position and Goods,
        // replacing the one from the cell's earlier use.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(position);
                // The handler gets what = 12 with the tapped Goods as obj, after the selection has
                // been updated.
                handler.obtainMessage(12, good).sendToTarget();
            }
        });

        return view;
    }

    private void selectPosition(int position) {
        // Redraws only when the selection changes. Tapping the selected cell still sends the
        // message but triggers no redraw.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setGoods(ArrayList<Goods> goods) {
        // Keeps the caller's list reference as is, then redraws.
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RelativeLayout container;
        TextView nameText;
        TextView coinText;
        SimpleDraweeView image;
    }
}
