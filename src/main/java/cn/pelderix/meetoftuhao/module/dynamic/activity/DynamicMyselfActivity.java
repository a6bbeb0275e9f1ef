/*
 * Shows the list of dynamics for the user id stored in preferences, inside a DynamicListFragment,
 * with back, scroll-to-top and publish controls. With no signed-in user it sends the user to login
 * and finishes. A public scroll listener counts scroll steps. After more than two net steps it
 * fades the publish button out as the list advances, or shows it again as the list moves back. Two
 * flags tie the fade animation to showPublishButton, so a show during a running fade leaves the
 * button visible. The publish status bar and its refresh cycle come from DynamicShowStateActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import frame.log.PrefUtils;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
	private FragmentTransaction fragmentTransaction;
	private LinearLayout backLayout;
	private LinearLayout topLayout;
	private RelativeLayout publishLayout;
	private DynamicListFragment myselfFragment;
	/**
	 * Time of the last accepted title tap, in milliseconds.
	 */
	private long lastClickTime;
	private long userId;
	private Animation fadeOut;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_myself_back_ly:
				finish();
				break;
			case R.id.yh_dynamic_myself_top_ly:
				long clickTime = System.currentTimeMillis();
				// Example: taps at 1000, 1400 and 1600 ms; the 1400 tap is dropped (400 ≤ 500,
				// lastClickTime stays 1000) and the 1600 tap scrolls. Math.abs also tolerates a
				// clock set backwards.
				if (Math.abs(clickTime - lastClickTime) > 500) {
					lastClickTime = clickTime;
					if (null != myselfFragment) {
						myselfFragment.scrollToTop();
					}
				}
				break;
			
			case R.id.yh_dynamic_publish_rl:
	            if (MyApplication.currentUser == null) {
	                // A signed-out user goes through ActivityLauncher with this activity and a
	                // true flag; a signed-in user opens PublishDynamicActivity with one extra.
	                ActivityLauncher.startActivityOrLoginWithFlag(getActivity2(), DynamicMyselfActivity.class, StringLookup.lookup(""), true);
	            } else {
	                openActivityWithExtra(PublishDynamicActivity.class, StringLookup.lookup(""), StringLookup.lookup(""));
	            }
	            break;
			}
		}
	};
	
	/**
	 * scrollDelta must exceed this in absolute value, so three net steps in one direction are
	 * needed.
	 */
	private static final int HIDE_THRESHOLD = 2;
	
	/**
	 * First visible position and its child's screen y from the previous onScroll, compared against
	 * to find the direction.
	 */
	private int lastFirstVisible = 0;
	private int lastTop = 0;
	/**
	 * Last state requested for the button; showPublish and hidePublish keep it in step when they
	 * change visibility directly.
	 */
	private boolean publishHidden = false;
	/**
	 * Net steps: +1 per step forward, -1 per step back, reset to 0 each time the threshold is
	 * passed.
	 */
	private int scrollDelta = 0;
	
	/**
	 * animating is true from fade start to fade end; fadeCancelled marks a fade cut short by
	 * showPublishButton.
	 */
	private boolean animating = false;
	private boolean fadeCancelled = false;
	
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Empty lists are skipped; direction is read from the first child's position on
            // screen.
            if (view.getChildCount() > 0) {
                View firstVisibleChild = view.getChildAt(0);
                
				if (null != firstVisibleChild) {
					 int[] location = new int[2];
					 firstVisibleChild.getLocationOnScreen(location);
					 
					 boolean scrollDown = false;
					 // A new first visible position decides the direction alone, and lastTop is
					 // reset because the old y belonged to another row.
					 if (firstVisibleItem != lastFirstVisible) {
						 if (firstVisibleItem > lastFirstVisible) {
							 scrollDelta++;
							 scrollDown = true;
						 } else {
							 scrollDelta--;
							 scrollDown = false;
						 }
						 lastFirstVisible = firstVisibleItem;
						 lastTop = location[1];
					 } else {
						 // Within the same row, a smaller y means content moved up, counted as
						 // moving forward; an equal y changes no count.
						 if (lastTop > location[1]) {
							 scrollDelta++;
							 scrollDown = true;
						 } else if (lastTop < location[1]) {
							 scrollDelta--;
							 scrollDown = false;
						 }
						 lastTop = location[1];
					 }
					 // Example: from 0, three forward steps give 3 > 2, so scrollDelta resets to 0
					 // and a shown button fades out; forward, forward, back only reaches 1.
					 if (Math.abs(scrollDelta) > HIDE_THRESHOLD) {
						 scrollDelta = 0;
						 // Only a change from the last requested state animates, so repeated
						 // triggers in one direction do nothing.
						 if (publishHidden != scrollDown) {
							// 改变隐藏状态
							 updatePublishVisibility(scrollDown);
							 publishHidden = scrollDown;
						 }
					 }
				}
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no signed-in user, the else branch and its layout setup are skipped entirely.
		if (MyApplication.currentUser == null) {
		    ActivityLauncher.startActivityOrLogin(getActivity2(), DynamicMyselfActivity.class);
		    finish();
		} else {
	        MyApplication.selectedDynamic=null;
	        MyApplication.currentDynamic=null;
	        setContentView(R.layout.yh_dynamic_myself);
	        // userId must be loaded before updateDateState, which compares it with the signed-in
	        // user.
	        userId = PrefUtils.loadLong(StringLookup.lookup(""));
	
	        updateDateState();
	        fragmentTransaction = getSupportFragmentManager().beginTransaction();
	        myselfFragment = new DynamicListFragment(userId);
	        fragmentTransaction.replace(R.id.yh_dynamic_myself_content_rl, myselfFragment);
	        fragmentTransaction.commit();
	        
	        initAnimation();
	        // The status views must exist before onResume, where the parent refreshes the bar and
	        // calls onStateRefreshed, which uses myselfFragment.
	        initStateViews();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Redraws the list from the adapter's current data when returning; nothing is reloaded.
		if (null != myselfFragment && null != myselfFragment.adapter) {
			myselfFragment.adapter.notifyDataSetChanged();
		}
	};
	
	void updateDateState() {
	    backLayout = (LinearLayout) this.findViewById(R.id.yh_dynamic_myself_back_ly);
	    topLayout = (LinearLayout) this.findViewById(R.id.yh_dynamic_myself_top_ly);
	    publishLayout = (RelativeLayout) this.findViewById(R.id.yh_dynamic_publish_rl);
	    
	    backLayout.setOnClickListener(clickListener);
	    topLayout.setOnClickListener(clickListener);
	    publishLayout.setOnClickListener(clickListener);
	    
		// The publish button stays hidden on another user's list.
		if (MyApplication.currentUser.getUserId() != userId) {
			// 不是当前用户时不能显示加号
			publishLayout.setVisibility(View.GONE);
		}
	}

	@Override
    protected void onStateRefreshed() {
        super.onStateRefreshed();
        
        // Only the signed-in user's own list has its fragment views rebound after a status
        // refresh.
        if (MyApplication.currentUser.getUserId() == userId) {
            myselfFragment.bindViews();
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if (VideoCacheLoader.currentVideoView!=null) {
			VideoCacheLoader.currentVideoView.pause();
		}
		hideKeyboard();
	};
	
	void hideKeyboard() {
		// The keyboard is hidden with the top bar's window token, so updateDateState must have
		// run.
		InputMethodManager in = (InputMethodManager) getSystemService(StringLookup.lookup(""));
			if(in.isActive()){
				in.hideSoftInputFromWindow(topLayout
					.getApplicationWindowToken(), 0 );
			}
	}
	
	private void updatePublishVisibility(boolean hidden) {
        if (hidden) {
            hidePublishAnimated();
        } else {
            showPublishButton();
        }
    }
	
	/**
	 * Sets visibility at once, without animation, and updates publishHidden so the next threshold
	 * crossing compares against this state.
	 */
	public void showPublish() {
		publishHidden = false;
		publishLayout.setVisibility(View.VISIBLE);
	}
	
	public void hidePublish() {
	    publishHidden = true;
	    publishLayout.setVisibility(View.GONE);
	}
	
	/**
	 * fadeCancelled is set before clearAnimation, so an end callback from the cut-short fade does
	 * not set GONE.
	 */
	private void showPublishButton() {
	    if (animating) {
	        fadeCancelled = true;
            publishLayout.clearAnimation();
	    }
        publishLayout.setVisibility(View.VISIBLE);
    }
	
	private void hidePublishAnimated() {
        publishLayout.startAnimation(fadeOut);
    }
	
	private void initAnimation() {
        // Alpha goes from 1 to 0 over 500 ms; the button becomes GONE only if the fade was not
        // cancelled.
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                fadeCancelled = false;
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!fadeCancelled) {
                    publishLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
