/*
 * Lists date themes in a refreshable list and opens a detail screen when one is picked.
 * onCreateView builds the views once, shows any theme list cached in ObjectCache, and requests
 * page 1 under token 21. Refresh repeats that request, and load-more requests the stored page
 * under token 22. onResponse replaces the list for token 21 and appends to it for token 22;
 * refreshThemes and appendThemes then push the list into ThemeAdapter and switch load-more on or
 * off from hasMore. Picks arrive as handler messages, which report position -1 to the host and
 * start the matching activity.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.d.BaseFragment;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class TopicsFragment extends BaseFragment {
	public RefreshListView listView;
    private TextView emptyTextView;    
    private ThemeList themeList;
	private DateListActivity activity;
	private ObjectCache<ThemeList> themeCache;
	private ThemeAdapter adapter;
	/**
	 * The index is stored in the arguments bundle under a looked-up key; this class does not read
	 * it back.
	 */
	public static TopicsFragment newInstance(int index) {
		TopicsFragment topicsFragment = new TopicsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(StringLookup.lookup(""), index);
		topicsFragment.setArguments(bundle);
		return topicsFragment;
	}

	public TopicsFragment() {
		// themeList starts out empty so that initViews can hand its themes to the adapter before
		// any data has arrived.
		themeList = new ThemeList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DateListActivity that also implements PositionListener; failing
		// either cast throws ClassCastException, and for the second cast the message names the
		// host.
		this.activity = (DateListActivity) activity;
		try {
			listener = (PositionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ StringLookup.lookup(""));
		}
	}

	private View rootView;
	private PositionListener listener;
	/**
	 * ThemeAdapter is given this handler; a message with what 666 must carry a DateTheme in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 666:// 查看话题
				// Position -1 is reported to the host before the theme screen opens.
				listener.setPosition(-1);
				DateTheme theme = (DateTheme) msg.obj;
				// Single themes open SingleThemeActivity and all others open
				// DateThemeDetailActivity, each with the theme id passed as a string extra.
				if(theme.isSingleTheme()){
					startActivityReorderToFrontWithExtra(SingleThemeActivity.class,StringLookup.lookup(""),theme.getId()+"");
				}else{
					startActivityReorderToFrontWithExtra(DateThemeDetailActivity.class, StringLookup.lookup(""),theme.getId()+"");
				}
				break;
			}
		};
	};

	public interface PositionListener {
		public void setPosition(final int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built and data is loaded only the first time; later calls reuse the
		// same view, so the list and its adapter survive view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_topics_listview, container,
					false);
			initViews();
			loadData3();
		}

		// A reused root view may still be attached to its old container, so it is detached before
		// being returned to the new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
		emptyTextView = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
		emptyTextView.setText(StringLookup.lookup(""));
		initListView();
		// The adapter is created here, before loadData3 runs, because loadData3 writes cached
		// themes into it.
		adapter = new ThemeAdapter(getActivity(),
				themeList.getThemes(), handler);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		listView.resetHeaderView();
		listView.setOnRefreshListener(refreshListener);
		// Scroll events go to the host's scrollListener, which relies on onAttach having set
		// activity first.
		listView.setOnMyScrollListener(activity.scrollListener);
		listView.setCanRefresh(true);
		// Load-more stays off until a reply reporting more pages installs the load listener.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	@SuppressWarnings("unchecked")
	protected void loadData3() {
		themeCache = new ObjectCache<ThemeList>();
		// On a cache miss, themeList stays null until the token 21 reply replaces it; the request
		// below is sent whether or not the cache hit.
		themeList = themeCache.get(StringLookup.lookup(""));
		if (themeList != null) {
			adapter.setThemes(themeList.getThemes());
		}
		ServerRequests.buildDateThemeListRequest(1).execute(self(),
				21, StringLookup.lookup(""));
	}

	@Override
	public void onResponse(final HttpResponse response, final int token) {
		super.onResponse(response, token);
		final JSONObject jsonObject = response.getJson();
		switch (token) {
		case 21:// 初次加载数据
			// A zero in the looked-up status field counts as success; any other value shows the
			// reply's message field as a toast.
			if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
				themeList = BeanParser.parseThemeList(response.getJson());
				// The empty text is shown only when the first page holds no themes.
				emptyTextView.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE
						: View.GONE);
				refreshThemes();
				// The fresh list is cached under the key that loadData3 reads.
				ObjectCache.put(StringLookup.lookup(""), themeList);
			} else {
				showToast(jsonObject.optString(StringLookup.lookup("")));
			}
			break;
		case 22:// 继续加载数据
			if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
				// The next page's themes are added to the current list, and its page number and
				// hasMore replace the old values, so the following load asks for the right page.
				ThemeList list = BeanParser.parseThemeList(response.getJson());
				themeList.getThemes().addAll(list.getThemes());
				themeList.setHasMore(list.hasMore());
				themeList.setPage(list.getPage());
				appendThemes();
			} else {
				showToast(jsonObject.optString(StringLookup.lookup("")));
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void loadData() {
	}

	@Override
	public void onStateChange(int state) {
		super.onStateChange(state);
		// Any state change ends a refresh in progress and resets the footer, so the list's
		// indicators stop on failures as well.
		listView.finishRefresh();
		listView.resetFooterState();
	}

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			postRequest(StringLookup.lookup(""));
			listView.resetFooterState();
			// 是否有网络
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Refresh always restarts at page 1 with token 21, which replaces the list instead
				// of appending.
				ServerRequests.buildDateThemeListRequest(1).execute(
						self(), 21, StringLookup.lookup(""));
			} else {
				// With no network, the refresh header is closed 200 ms later and a toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringLookup.lookup(""),
								StringLookup.lookup(""));
						listView.finishRefresh();
					}
				}, 200);
				showToastCenter(StringLookup.lookup(""));
			}
		}
	};
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			postRequest(StringLookup.lookup(""));
			listView.finishRefresh();
			// 是否有网络
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Load-more asks for the page stored from the last reply under token 22, so the
				// new themes are appended after the current ones.
				ServerRequests.buildDateThemeListRequest(
						themeList.getPage()).execute(self(),
						22, StringLookup.lookup(""));
			} else {
				// With no network, the footer resets after 200 ms so that another load can be
				// tried.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showToastCenter(StringLookup.lookup(""));
			}
		}
	};

	private void appendThemes() {
		adapter.setThemes(themeList.getThemes());
		listView.resetFooterState();
		// 是否可以加载更多
		if (themeList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void refreshThemes() {
		adapter.setThemes(themeList.getThemes());
		listView.finishRefresh();
		// 是否可以加载更多
		if (themeList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		// 设置是否可以刷新
		listView.setCanRefresh(true);
	}
}
