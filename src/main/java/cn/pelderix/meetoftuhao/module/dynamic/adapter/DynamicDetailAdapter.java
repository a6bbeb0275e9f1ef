/*
 * Pages a list of dynamics through a FragmentStatePagerAdapter, building a fresh detail fragment
 * for each position with the shared handler and that position as its index. A null list becomes an
 * empty one. Because getItemPosition always returns POSITION_NONE, refreshData makes the pager
 * drop and rebuild every page rather than keep the existing fragments.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.ArrayList;

/**
 * 动态详情翻页：每条动态一页
 */
public class DynamicDetailAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;
	private Handler handler;

	public DynamicDetailAdapter(Activity activity, ArrayList<Dynamic> dynamics, Handler handler) {
		// The activity must be a FragmentActivity, or this cast throws ClassCastException.
		super(((FragmentActivity) activity).getSupportFragmentManager());
		this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
		this.handler = handler;
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
		fragment.setItemIndex(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 重新加载各页
	 */
	public void refreshData() {
		notifyDataSetChanged();
	}
}
