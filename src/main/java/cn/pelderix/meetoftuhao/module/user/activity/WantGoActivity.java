/*
 * Shows a paged list of "want to go" dates for one user, loaded from the server with
 * pull-to-refresh and load-more. onCreate makes sure a user is logged in, wires the list, reads
 * the user id and entry source from the Intent and, for the user's own list, shows a cached copy
 * first. Half a second later it requests page 1. Results come back through onRequestResult, where
 * action 444 replaces the list and 445 appends to it. Item clicks reach the Handler as message 111
 * and open the date detail screen. On return, onResume may drop one item by an index stored in
 * preferences.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 想去的约会
 */
public class WantGoActivity extends BaseActivity {
	private RefreshListView wantGoListView;

	private long userId;
	private int sourceType;

	private TextView titleView;
	private LinearLayout backLayout;

	private TextView emptyView; // 列表空数据时的提示

	private WantGoAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is swapped out on a fresh load (444) and extended
	 * on load-more (445).
	 */
	private Vector<WantGo> wantGoList = new Vector<WantGo>();
	private ObjectCache<Vector<WantGo>> cache;
	/**
	 * Page number the next load-more request asks for; updatePaging sets it to the server's page
	 * plus one, so if the server reports page 2 with more data, the next request asks for page 3.
	 */
	private int pageIndex = 1;
	private int clickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_wantgo_main);
		// Without a logged-in user, the activity hands off to login and finishes, so none of the
		// setup below runs.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity(),
					WantGoActivity.class);// 确保用户登陆
			finish();
		} else {
			// Resets a preference to -1; onResume only acts when the preference it reads holds a
			// value other than -1.
			PrefUtils.saveInt(StringLookup.lookup(""), -1);
			// Must run before any adapter.setData call, because it is where the adapter is
			// created.
			updateDateState();
			initViews();

			Intent intent = getIntent();
			userId = intent.getLongExtra(StringLookup.lookup(""),
					MyApplication.getCurrentUserId());// 从哪个用户进入我要去
			sourceType = intent.getIntExtra(
					StringLookup.lookup(""), 1); // 从哪个页面进入我要去页面

			// Only the viewer's own list uses the cache; cache stays null for other users.
			if (userId == MyApplication.getCurrentUserId()) {
				titleView.setText(StringLookup.lookup(""));
				cache = new ObjectCache<Vector<WantGo>>();

				Vector<WantGo> cached = cache.load(StringLookup.lookup("")
						+ userId);
				if (cached != null && !cached.isEmpty()) {
					wantGoList = cached;
					adapter.setData(wantGoList);
				}
			} else if (sourceType == 0) {
				titleView.setText(StringLookup.lookup(""));
			} else {
				titleView.setText(StringLookup.lookup(""));
			}

			// The first fetch is delayed 500 ms and asks for page 1 with action 444, the refresh
			// path in onRequestResult.
			handler.postDelayed(new Runnable() {
				public void run() {
					requestWantGo(userId, 1, 444);
				}
			}, 500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the viewer's own list is trimmed here; other users' lists are left as loaded.
		if (PrefUtils.loadInt(StringLookup.lookup("")) != -1
				&& userId == MyApplication.getCurrentUserId()) { // 有记录的位置时从列表中移除该项并重置
			// The int overload of Vector.remove deletes by index, so an index outside 0..size-1
			// throws.
			wantGoList.remove(PrefUtils.loadInt(StringLookup.lookup("")));
			adapter.setData(wantGoList);
			PrefUtils.saveInt(StringLookup.lookup(""), -1);
		}
	}

	private void updateDateState() {
		wantGoListView = (RefreshListView) findViewById(R.id.wantgo_listview);
		wantGoListView.resetHeaderView();
		wantGoListView.setOnRefreshListener(refreshListener);
		wantGoListView.setOnLoadListener(loadMoreListener);
		wantGoListView.setCanLoadMore(true);
		wantGoListView.setCanRefresh(true);

		// The Handler is handed to the adapter; in this class it only reacts to message 111.
		adapter = new WantGoAdapter(getActivity(), wantGoList, handler);
		wantGoListView.setAdapter(adapter);
	}

	/**
	 * 跳转到约会详情
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				// arg2 carries the clicked position in wantGoList; both the item's id, as a
				// string, and the position are passed to the detail screen.
				clickPosition = msg.arg2;
				openActivityWithExtras(DateThemeDetailActivity.class, StringLookup.lookup(""),
						"" + wantGoList.get(clickPosition).getId(), StringLookup.lookup(""), clickPosition);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The action code is sent with the request and returned to onRequestResult, where it picks the
	 * replace or append branch; it is also added to the request's string tag.
	 */
	private void requestWantGo(long uid, int pageIndex, int action) {
		ServerRequests
				.buildWantGoListRequest(uid, pageIndex)
						.execute(getActivity(), action,
								StringLookup.lookup("") + action);
	}

	private void updatePaging(JSONObject json) {
		boolean hasMore = json.optBoolean(StringLookup.lookup(""),
				false);
		// When the server reports no more data, load-more is switched off, and pageIndex keeps its
		// previous value.
		if (hasMore) {
			pageIndex = json.optInt(StringLookup.lookup("")) + 1;
			wantGoListView.setOnLoadListener(loadMoreListener);// 有更多
		} else {
			wantGoListView.setCanLoadMore(false);// 没有更多
		}
	}

	@Override
	public void onRequestResult(HttpResponse response, int action) {
		dismissProgress();
		JSONObject jobj = response.getJson();
		// Any nonzero status code counts as failure; the server's message is shown as a toast and
		// the list is left unchanged.
		if (jobj.optInt(StringLookup.lookup("")) != 0) { // 没请求到数据接口
			showToast(jobj.optString(StringLookup.lookup("")) + "");
		} else {
			// 444 replaces the whole list with the returned page. 445 appends: 10 shown items plus
			// a page of 10 gives 20.
			if (action == 444) {
				updatePaging(jobj);
				wantGoListView.finishRefresh();

				Vector<WantGo> vector = BeanParser.parseWantGoList(jobj);
				wantGoList = vector;
				adapter.setData(wantGoList);

				updateEmptyView(vector);
				// Only the viewer's own list is saved, under the same kind of key plus userId that
				// onCreate loads from.
				if (userId == MyApplication.getCurrentUserId()) {
					ObjectCache.save(StringLookup.lookup("") + userId,
							wantGoList);
				}
			} else if (action == 445) {
				updatePaging(jobj);
				wantGoListView.resetFooterState();

				Vector<WantGo> vector = BeanParser.parseWantGoList(jobj);
				wantGoList.addAll(vector);
				adapter.setData(wantGoList);
			}
		}
	}

	/**
	 * Called only after a full reload (444), so load-more never changes the empty hint.
	 */
	private void updateEmptyView(Vector<WantGo> vector) {
		if (vector.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setText(StringLookup.lookup(""));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WantGoActivity.this.finish();
			}
		});

		emptyView = (TextView) findViewById(R.id.wantgo_lv_nullTx);
	}

	// 下拉刷新监听
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// A refresh always restarts at page 1 and resets the footer before requesting.
			showLoading(StringLookup.lookup(""));
			wantGoListView.resetFooterState();
			requestWantGo(userId, 1, 444);
		}
	};

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			// Load-more ends any running refresh and requests the page held in pageIndex.
			showLoading(StringLookup.lookup(""));
			wantGoListView.finishRefresh();
			requestWantGo(userId, pageIndex, 445);
		}
	};

	@Override
	public void onStateChange(int action) {
		super.onStateChange(action);
		// Any request state change stops both the header and footer loading indicators.
		wantGoListView.finishRefresh();
		wantGoListView.resetFooterState();
	}
}
