/*
 * Serves fragments by position from a list held by reference, so its pages and count follow that
 * list. A null list throws on the first getCount.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 约会列表各标签页的Fragment
 */
public class DatePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public DatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
