/*
 * Shows a list of Dynamic items from the launching Intent as swipeable ViewPager pages, opening at
 * the index the Intent gives. The adapter gets a Handler. A message with what == 1 from it marks
 * the result as changed. A positive result from a child activity started with request code 200
 * does the same and also refreshes the adapter. finish() then reports RESULT_OK to the caller. A
 * video playing through VideoCacheLoader is paused on page change and when the screen pauses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import java.util.ArrayList;

public class DynamicDetailActivity extends BaseActivity{
	ViewPager viewPager;
	DynamicDetailAdapter adapter;
	ArrayList<Dynamic> dynamicList;
	/**
	 * Once set, this flag is never cleared; only finish() reads it, to decide whether the caller
	 * receives RESULT_OK.
	 */
	private boolean resultChanged=false;
	private final int requestCode=200;
	/**
	 * Only what == 1 from the adapter counts; other message codes are ignored.
	 */
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				resultChanged=true;
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		// Clears the application-wide dynamic cache and current dynamic before the pages are
		// built.
		MyApplication.dynamicCache=null;
		MyApplication.currentDynamic=null;
		viewPager=(ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		dynamicList=(ArrayList<Dynamic>) getIntent().getSerializableExtra(
				StringLookup.lookup(""));
		// Defaults to the first page when the Intent carries no index.
		int currentItem=getIntent().getIntExtra(StringLookup.lookup(""),0);
		adapter=new DynamicDetailAdapter(this, dynamicList,handler);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only the shared current video is paused; showing a page never resumes it.
				if (VideoCacheLoader.currentVideoView!=null&&VideoCacheLoader.currentVideoView.isPlaying()) {
					VideoCacheLoader.currentVideoView.pause();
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only getIntent() is replaced; the pager, list and adapter built in onCreate are not
		// rebuilt from the new Intent.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (VideoCacheLoader.currentVideoView!=null) {
			VideoCacheLoader.currentVideoView.pause();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only results for request code 200 that carry data are checked.
		if (resultCode==-1&&requestCode==this.requestCode&&data!=null) {
			if (data.getBooleanExtra(StringLookup.lookup(""),false)) {
				resultChanged=true;
				if(adapter!=null)
					adapter.refreshData();
			}
		}
	}
	
	@Override
	public void finish() {
		// Without a change, no result is set and the caller gets the default result.
		if(resultChanged)
			setResult(Activity.RESULT_OK);
		super.finish();
	};
	
	
}
