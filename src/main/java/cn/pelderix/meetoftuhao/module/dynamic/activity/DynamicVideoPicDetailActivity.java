/*
 * Shows a list of dynamics, passed in the intent as a serializable extra, in a ViewPager opened at
 * the position given by another extra (default 0). Any video that is playing, tracked through the
 * static VideoCacheLoader.currentVideoView, is paused on a page change and when the activity
 * pauses. updateDynamic lets pages replace entries, and every key press sets the whole list as the
 * activity's result.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {
    ViewPager viewPager;
    DynamicPagerAdapter adapter;
    ArrayList<Dynamic> dynamics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringLookup.lookup(""));
        final int pos = getIntent().getIntExtra(StringLookup.lookup(""), 0);
        adapter = new DynamicPagerAdapter(this, dynamics);
        viewPager.setAdapter(adapter);
        // The position is set before the listener is attached, so the initial page does not
        // trigger the pause in onPageSelected.
        viewPager.setCurrentItem(pos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only the single tracked video view is paused, and nothing is paused when it is
                // null.
                if (VideoCacheLoader.currentVideoView != null) {
                    boolean cilck = VideoCacheLoader.currentVideoView.isPlaying();
                    if (cilck) {
                        VideoCacheLoader.currentVideoView.pause();
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoCacheLoader.currentVideoView != null) {
            boolean cilck = VideoCacheLoader.currentVideoView.isPlaying();
            if (cilck) {
                VideoCacheLoader.currentVideoView.pause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set on every key press, before the key is handled, so it is already in
        // place if that key ends the activity.
        updateDateState();
        return super.onKeyDown(keyCode, event);
    }

    public void updateDynamic(int pos, Dynamic d) {
        // Replaces the entry at pos in the list that updateDateState returns; pos must be within
        // the list's bounds or set throws.
        dynamics.set(pos, d);
    }

    /**
     * Hands the current list of dynamics back to the calling activity.
     */
    public void updateDateState() {
        Intent intent = new Intent();
        intent.putExtra(StringLookup.lookup(""), dynamics);
        setResult(RESULT_OK, intent);
    }

}
