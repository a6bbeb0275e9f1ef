/*
 * Supplies one full-screen fragment per dynamic, and tells each fragment its position; a null list
 * becomes an empty one. It keeps the default getItemPosition, which reports POSITION_UNCHANGED, so
 * fragments that already exist are not replaced when the data changes.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * 视频/图片动态的全屏翻页：每条动态一页
 */
public class DynamicPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;

	public DynamicPagerAdapter(Activity activity, ArrayList<Dynamic> dynamics) {
		// The activity must be a FragmentActivity, or this cast throws ClassCastException.
		super(((FragmentActivity) activity).getSupportFragmentManager());
		this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
		fragment.setPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}
}
