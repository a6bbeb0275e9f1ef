/*
 * Shows a list of Goods as tiles that are each a third of the screen wide, with at most one tile
 * selected at a time. getView fills in each tile's name, price text and image, and draws a
 * highlight on the selected tile. Tapping a tile toggles the selection through selectPosition,
 * which redraws the list, and then sends the new selection to the handler. The selectedPosition
 * field is shared by getView, the click listener and selectPosition.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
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
import frame.log.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐信息adapter
 */

public class AdditionalGiftsAdapter extends BaseAdapter{
    /**
     * The list passed in is stored as is. getCount, getItemId and getView read it by position, so
     * every position must lie within its size.
     */
    private List<Goods> goods;
    private Handler handler;
    private int itemWidth;// item宽度
    public AdditionalGiftsAdapter(Context context, Handler handler,ArrayList<Goods> g){
        goods=g;
        this.handler=handler;
        // Integer division gives each tile a third of the screen, so a 1080 px screen gives 360 px
        // and a 1081 px screen also gives 360 px.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringLookup.get(""), StringLookup.get("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size() ;
    }

    @Override
    public Object getItem(int position) {
        return null ;

    }
    @Override
    public long getItemId(int position) {
        return goods.get(position).getId();
    }
    /**
     * Index of the highlighted tile, or -1 when no tile is selected.
     */
    private int selectedPosition = -1;
    @Override
    public View getView(final int position, View view, ViewGroup adapterView) {
        ViewHolder viewHolder;
        // Rows are recycled. A row is inflated and its child views are cached in a ViewHolder tag
        // only when no old view is passed in; otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(adapterView.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.additional_gifts_item_rl);
            RelativeLayout.LayoutParams l1=new RelativeLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.itemLayout.setLayoutParams(l1);
            viewHolder.image=(SimpleDraweeView) view.findViewById(R.id.jm_additional_gifts_item_img);
            viewHolder.nameText=(TextView) view.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
            viewHolder.coinNumText=(TextView) view.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Goods item = goods.get(position);
        String content = "";
        String amount;
        int coinColor = 0;
        // the displayed amount and its color depend on whether the first price is set
        if (item.getPrice()!=0.0){
            content = StringLookup.get("");
            amount = CommonUtils.formatNumber(item.getPrice());
            coinColor = Color.parseColor(StringLookup.get(""));
        }else {
            content = StringLookup.get("");
            amount = CommonUtils.formatNumber(item.getCoinPrice());
            coinColor = Color.parseColor(StringLookup.get(""));
        }
        viewHolder.nameText.setText(item.getName());
        viewHolder.coinNumText.setTextColor(coinColor);
        viewHolder.coinNumText.setText(amount+ content);
        // The background is reset to 0 for tiles that are not selected, because a recycled row
        // would otherwise keep an old highlight.
        if (selectedPosition == position) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            viewHolder.itemLayout.setBackgroundResource(0);
        }
        viewHolder. image.setImageURI(Uri.parse(CommonUtils.ensureScheme(item.getImagePath())));
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tile clears the selection to -1, and tapping any other tile
                // selects it. For example, with tile 2 selected, tapping 2 gives -1 and tapping 4
                // gives 4.
                selectPosition(position == selectedPosition ? -1 : position);
                // This runs after selectPosition, so arg1 carries the new selection (-1 after a
                // deselect), while obj is still the tapped item.
                handler.obtainMessage(12, selectedPosition, 0,item).sendToTarget();
            }
        });
        return view;
    }

    static class ViewHolder{
        RelativeLayout itemLayout;//item的布局
        SimpleDraweeView image;
        TextView nameText;
        TextView coinNumText;
    }

    /**
     * Redraws the list only when the selection actually changes.
     */
    private void selectPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
