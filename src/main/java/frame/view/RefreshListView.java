/*
 * ListView with a pull-down header that triggers a refresh and a footer that loads more rows,
 * either automatically at the bottom or on tap. onTouchEvent moves headerState through its states
 * as the finger drags, and updateHeaderState redraws the header to match. onScroll records which
 * rows are visible, and onScrollStateChanged uses that to start a load. Listeners hear of each
 * request through onRefresh and onLoad, and the caller ends each cycle with finishRefresh or
 * resetFooterState. Scroll events are passed on to optional listeners first.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringLookup;

import com.mugege.tasdeny.R;

import frame.log.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String LOG_TAG = StringLookup.lookup("");
	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private LayoutInflater inflater;
	private ImageView arrowImage;

	/**
	 * Measured once in initHeaderView. The header is hidden by a top padding of minus this value,
	 * and a pull counts as far enough when a third of the finger's travel reaches it.
	 */
	private int headerHeight;
	private int headerWidth;
	/**
	 * 3 means hidden and idle, 1 pulled less than the threshold, 0 pulled past it, and 2
	 * refreshing.
	 */
	private int headerState;
	/**
	 * 1 while a load is running, 2 waiting for a tap, and 3 waiting for an automatic load at the
	 * bottom.
	 */
	private int footerState;
	/**
	 * onScroll offsets both indexes by the same 2, so only their equality matters.
	 */
	private int lastVisibleIndex;
	private int totalItemIndex;
	/**
	 * Finger Y where the current pull began; pull distance is measured from here.
	 */
	private int touchStartY;
	private int firstVisibleItem;

	ScrollStateCallback scrollStateCallback;
	ScrollCallback scrollCallback;
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	OnScrollListener scrollListener;
	private RefreshListener refreshListener;
	private LoadListener loadListener;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	/**
	 * Chooses between the footer's two idle texts.
	 */
	private boolean hasData = false;
	private boolean canLoadMore = false;
	private boolean canRefresh = false;
	private boolean hasMoreBelow;
	/**
	 * Set once a touch reaches the list while its first row is visible; cleared on ACTION_UP.
	 */
	private boolean pullStarted;
	/**
	 * Records that the arrow turned up on crossing the threshold, so dropping back below it plays
	 * the reverse turn.
	 */
	private boolean flipped;
	private boolean autoLoadMore = true;
	private boolean moveToFirstAfterRefresh = false;

	private static final String SECONDARY_TAG = StringLookup.lookup("");

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setData(boolean hasData) {
		this.hasData = hasData;
	}

	/**
	 * Builds the footer only the first time loading is enabled; turning it off leaves the footer
	 * in place until the next scroll-state change removes it.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore && getFooterViewsCount() == 0) {
			initFooterView();
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean bool) {
		this.autoLoadMore = bool;
	}

	public void setMoveToFirstItemAfterRefresh(boolean bool){
		this.moveToFirstAfterRefresh = bool;
	}
	/**
	 * The view registers itself as its own scroll listener, so outside code must use
	 * setOnMyScrollListener; calling setOnScrollListener would replace this and stop loading and
	 * row tracking.
	 */
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		initHeaderView();
		this.setOnScrollListener(this);
		// 0 falls back to the 250 ms default in initFlipAnimations.
		initFlipAnimations(0);
	}

	private void initHeaderView() {
		headerView = (LinearLayout) inflater.inflate(R.layout.a4, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.en);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.eo);
		headerText = (TextView) headerView.findViewById(R.id.ep);
		// The header is measured before any layout so its height is known and can be used to hide
		// it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A negative top padding equal to the height pushes the header fully out of view.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		Logger.logDebug(StringLookup.lookup(""), StringLookup.lookup("") + headerWidth + StringLookup.lookup("") + headerHeight);
		// Added as not selectable and with no data object, so item clicks ignore it.
		addHeaderView(headerView, null, false);
		headerState = 3;
	}

	private void initFooterView() {
		footerView = (View) inflater.inflate(R.layout.a3, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ek);
		footerText = (TextView) footerView.findViewById(R.id.el);
		if (hasData) {
			footerText.setText(R.string.bu);
		} else {
			footerText.setText(R.string.bv);
		}

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap starts a load unless one is already running, and, when refresh is also
				// enabled, unless a refresh is in progress, so onLoad and onRefresh don't overlap.
				if (canLoadMore) {
					if (canRefresh) {
						if (footerState != 1 && headerState != 2) {
							footerState = 1;
							notifyLoadMore();
						}
					} else {
						if (footerState != 1) {
							footerState = 1;
							notifyLoadMore();
						}
					}
				}
			}
		});
		addFooterView(footerView);
		if(autoLoadMore){
			footerState = 3;
		}else{
			footerState = 2;
		}
	}

	/**
	 * Both animations keep their end rotation (setFillAfter), so the arrow stays pointing the way
	 * it last turned.
	 */
	private void initFlipAnimations(int duration) {
		if (duration <= 0)
			duration = 250;
		LinearInterpolator lin = new LinearInterpolator();
		flipUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(lin);
		flipUpAnim.setDuration(duration);
		flipUpAnim.setFillAfter(true);
		flipDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(lin);
		flipDownAnim.setDuration(duration);
		flipDownAnim.setFillAfter(true);
	}

	/**
	 * The width spec comes from getChildMeasureSpec with an unspecified parent of size 0. The
	 * height is exact when the layout params give a positive size and unspecified otherwise.
	 * Missing params default to match-parent width (-1) and wrap-content height (-2).
	 */
	private void measureView(View paramView) {
		ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
		if (localLayoutParams == null)
			localLayoutParams = new ViewGroup.LayoutParams(-1, -2);
		int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
		int j = localLayoutParams.height;
		if (j > 0) {
			// 1073741824 is 1 << 30, the value of MeasureSpec.EXACTLY.
			j = MeasureSpec.makeMeasureSpec(j, 1073741824);
		} else {
			j = MeasureSpec.makeMeasureSpec(0, 0);
		}
		paramView.measure(i, j);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		if (scrollCallback != null)
			scrollCallback.onScroll2(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		this.firstVisibleItem = firstVisibleItem;
		// Because 2 is subtracted on both sides, lastVisibleIndex equals totalItemIndex exactly
		// when the last row, header and footer included, is on screen. Example: first 8, visible
		// 5, total 13 gives 11 and 11.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		totalItemIndex = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			hasMoreBelow = true;
		} else {
			hasMoreBelow = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateCallback != null) {
			scrollStateCallback.onScrollStateChanged2(view, scrollState);
		}
		if (canLoadMore) {
			// A load starts only when the list comes to rest with the last row visible and no load
			// is already running.
			if (lastVisibleIndex == totalItemIndex
					&& scrollState == SCROLL_STATE_IDLE) {
				if (footerState != 1) {
					if(autoLoadMore){
						if (canRefresh) {
							if (headerState != 2) {
								footerState = 1;
								notifyLoadMore();
								updateFooterState();
							}
						} else {
							footerState = 1;
							notifyLoadMore();
							updateFooterState();
						}
					}else{
						// With auto-load off, reaching the bottom only switches the footer to its
						// tap-to-load state.
						footerState = 2;
						updateFooterState();
					}
				}
			}
		} else {
			// footerView is kept after removal, and setCanLoadMore(true) then sees no footer views
			// and inflates a fresh one.
			if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
				footerView.setVisibility(View.GONE);
				this.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Redraws the footer from footerState and hasData; does nothing when loading more is disabled.
	 */
	private void updateFooterState() {
		if (canLoadMore) {
			switch (footerState) {
			case 2:
				if (hasData) {
					footerText.setText(R.string.bu);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				} else{
					footerText.setText(R.string.bv);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (hasData) {
					footerText.setText(R.string.bw);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				} else{
					footerText.setText(R.string.bv);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (!footerText.getText().equals(R.string.bs)) {
					footerText.setText(R.string.bs);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			// While a load is running, pull-to-refresh is ignored and the touch goes straight to
			// the list.
			if (canLoadMore && footerState == 1) {
				return super.onTouchEvent(event);
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only while the header's row, position 0, is the first visible
				// one.
				if (firstVisibleItem == 0 && !pullStarted) {
					pullStarted = true;
					touchStartY = (int) event.getY();

				}
				break;
			case MotionEvent.ACTION_MOVE:
				int Y = (int) event.getY();

				// A pull can also start here, because the list may reach the top during a drag
				// that began lower down.
				if (!pullStarted && firstVisibleItem == 0) {
					pullStarted = true;
					touchStartY = Y;
				}

				// Pulls are ignored while refreshing (2). The blocks below run in order on one
				// event, so a state set by one block is handled by the next in the same move.
				if (headerState != 2 && pullStarted && headerState != 4) {
					if (headerState == 0) {
						setSelection(0);
						// Distance is divided by 3, so the header follows the finger at a third of
						// its speed. Example: with headerHeight 60, a 150 px drag gives 50 < 60
						// and stays in state 1, while a 200 px drag gives 66 >= 60.
						if (((Y - touchStartY) / 3 < headerHeight)
								&& (Y - touchStartY) > 0) {
							headerState = 1;
							updateHeaderState();
						} else if (Y - touchStartY <= 0) {
							headerState = 3;
							updateHeaderState();
						}
					}

					if (headerState == 1) {
						setSelection(0);
						if ((Y - touchStartY) / 3 >= headerHeight) {
							headerState = 0;
							// Lets a later drop back to state 1 play flipDownAnim.
							flipped = true;
							updateHeaderState();
						} else if (Y - touchStartY <= 0) {
							headerState = 3;
							updateHeaderState();
						}
					}
					if (headerState == 3) {
						if (Y - touchStartY > 0) {
							headerState = 1;
							updateHeaderState();
						}
					}

					if (headerState == 1) {
						// Padding grows from -headerHeight: height 60 and a 150 px drag give -60 +
						// 50 = -10, so 50 px of the header are showing.
						headerView.setPadding(0, -1 * headerHeight
								+ (Y - touchStartY) / 3, 0, 0);
					}

					if (headerState == 0) {
						// Past the threshold the padding turns positive: a 200 px drag with height
						// 60 gives 6, moving the header down beyond its own height.
						headerView.setPadding(0, (Y - touchStartY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			// Releasing below the threshold hides the header again; releasing past it enters
			// refreshing and calls onRefresh.
			case MotionEvent.ACTION_UP:
				if (headerState != 2 && headerState != 4) {
					if (headerState == 3) {

					}
					if (headerState == 1) {
						headerState = 3;
						updateHeaderState();
					}
					if (headerState == 0) {
						headerState = 2;
						updateHeaderState();
						notifyRefresh();
					}
				}
				// Reset on every release, so the next touch has to start a new pull.
				pullStarted = false;
				flipped = false;
				break;

			}

		}
		// super is always called, so normal list scrolling keeps working during a pull.
		return super.onTouchEvent(event);
	}
	/**
	 * Shows the refreshing look with the header fully open, but leaves headerState as it was.
	 */
	public void resetHeaderView(){
		headerView.setPadding(0, 0, 0, 0);
		headerProgress.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		headerText.setText(R.string.bt);
	}

	/**
	 * Redraws the arrow, progress bar and text for headerState. States 0 and 1 leave the padding
	 * to onTouchEvent, which sets it after each move.
	 */
	private void updateHeaderState() {
		switch (headerState) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			headerText.setText(R.string.c0);
			break;
		case 1:
			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
				headerText.setText(R.string.by);
			} else {
				headerText.setText(R.string.by);
			}
			break;
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText(R.string.bt);
			break;
		case 3:
			// Hiding the header again needs the same negative padding as initHeaderView.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.e2);
			headerText.setText(R.string.by);
			break;
		}
	}

	/**
	 * A null listener is ignored; a non-null one also enables pulling.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			this.canRefresh = true;
		}
	}

	/**
	 * Enables loading and builds the footer the first time; a null listener is ignored.
	 */
	public void setOnLoadListener(LoadListener loadListener) {
		if (loadListener != null) {
			this.loadListener = loadListener;
			this.canLoadMore = true;
			if (canLoadMore && getFooterViewsCount() == 0) {
				initFooterView();
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Ends a refresh: state 3 hides the header so new pulls can start, and the list can first jump
	 * back to its first row.
	 */
	public void finishRefresh() {
		if(moveToFirstAfterRefresh){
			setSelection(0);
		}
		headerState = 3;
		updateHeaderState();
	}

	/**
	 * The footer shows its loading look before onLoad runs, so a listener that finishes at once
	 * can call resetFooterState straight away.
	 */
	private void notifyLoadMore() {
		if (loadListener != null) {
			footerText.setText(R.string.bs);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoad();

		}
	}

	/**
	 * Ends a load by putting the footer back in the idle state that matches autoLoadMore and
	 * redrawing it.
	 */
	public void resetFooterState(){
		if(autoLoadMore){
			footerState = 3;
		}else{
			footerState = 2;
		}
		updateFooterState();
	}

	/**
	 * Overload taking a BaseAdapter that hands it straight to ListView.setAdapter.
	 */
	public void setAdapter(BaseAdapter adapter) {

		super.setAdapter(adapter);
	}

	public ScrollStateCallback getOnMyScrollStateChanged() {
		return scrollStateCallback;
	}

	public void setOnMyScrollStateChanged(
			ScrollStateCallback scrollStateCallback) {
		this.scrollStateCallback = scrollStateCallback;
	}

	public ScrollCallback getOnMyScroll() {
		return scrollCallback;
	}

	public void setOnMyScroll(ScrollCallback scrollCallback) {
		this.scrollCallback = scrollCallback;
	}


	/**
	 * This listener is called first in onScroll only; onScrollStateChanged passes events on just
	 * to scrollStateCallback.
	 */
	public void setOnMyScrollListener(OnScrollListener listener){
		this.scrollListener = listener;
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public interface LoadListener {
		public void onLoad();
	}


	public interface ScrollCallback {
		public void onScroll2(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount);
	}

	public interface ScrollStateCallback {
		public void onScrollStateChanged2(AbsListView view, int scrollState);
	}


	/**
	 * Shows the refreshing header and calls onRefresh without a pull; headerState is not changed.
	 */
	public void completeRefreshAndNotify(){
		resetHeaderView();
		notifyRefresh();
	}
}
