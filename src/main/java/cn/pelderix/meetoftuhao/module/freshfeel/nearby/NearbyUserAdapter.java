/*
 * Extends NearbyAdapter by wiring the clicks on each row to a Handler. getView takes the row from
 * the superclass, reads its ViewHolder from the tag, and sets listeners on the avatar, the time
 * text and three buttons. Each listener sends a message whose arg1 is the row position and whose
 * obj is the User at that position. getCacheName returns the key given to the constructor.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

/**
 * 附近页用户列表的adapter，列表数据按 cacheKey 缓存
 */
public class NearbyUserAdapter extends NearbyAdapter {

	private String cacheKey;
	private Handler handler;

	public NearbyUserAdapter(Activity activity, PageList<User> pageList, String cacheKey, Handler handler) {
		super(activity, pageList);
		this.cacheKey = cacheKey;
		this.handler = handler;
	}

	/**
	 * 点头像发 35 查看大图，点约会状态发 32 弹出约会，点打招呼、聊天、语音通话分别发 33、34、41（obj 为用户，arg1 为位置）
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass has to set a ViewHolder as the row's tag; otherwise holder is null and
		// the next line throws.
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Listeners are set again on every call, so a recycled row never keeps the position it was
		// bound to before.
		holder.userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPageItem is called at tap time, not at bind time, so the User sent is
				// whichever one sits at that position when the tap happens.
				handler.obtainMessage(35, position, 0, getPageItem(position)).sendToTarget();
			}
		});
		holder.timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(32, position, 0, getPageItem(position)).sendToTarget();
			}
		});
		sendOnClick(view.findViewById(R.id.nearby_listitem_greet_btn), 33, position);
		sendOnClick(view.findViewById(R.id.nearby_listitem_chat_btn), 34, position);
		sendOnClick(view.findViewById(R.id.nearby_listitem_call_btn), 41, position);
		return view;
	}

	/**
	 * Also forces the button to be visible, overriding whatever the superclass set. Example: a
	 * chat tap on row 3 sends what 34, arg1 3, with the User at position 3 as obj.
	 */
	private void sendOnClick(View button, final int what, final int position) {
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(what, position, 0, getPageItem(position)).sendToTarget();
			}
		});
	}

	@Override
	public String getCacheName() {
		return cacheKey;
	}
}
