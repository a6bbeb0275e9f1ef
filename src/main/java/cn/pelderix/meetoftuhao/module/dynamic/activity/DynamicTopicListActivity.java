/*
 * Shows a pull-to-refresh list of topics, filled first from a locally cached TopicList and then
 * from the server. Page one is requested with request code 10, both on creation and on every
 * pull-to-refresh. Further pages use code 11 and the page number stored in topicList.
 * onRequestResult replaces or extends topicList from the response, then refreshTopics or
 * appendTopics push it into the adapter and decide whether load-more stays available. Tapping a
 * topic reaches the handler, which stores the topic's id and name in preferences before opening
 * DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicAdapter;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DynamicTopicListActivity extends BaseActivity {
    private RefreshListView listView;
    private TopicAdapter adapter;
    private TopicList topicList = new TopicList();
    private TextView emptyTextView;
    private ObjectCache<TopicList> topicCache;
    private boolean firstLoad;
    private TopBarView topBar;
    private Topic selectedTopic;
    /**
     * Receives messages from the adapter, which is given this handler in initViews; only what 100
     * is acted on, and its obj must be a Topic.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    selectedTopic = (Topic) msg.obj;
                    // The chosen topic's id and name are saved to preferences under looked-up
                    // keys; openActivity is given only the class, so no extras travel with it.
                    PrefUtils.saveLong(StringLookup.lookup(""), selectedTopic.getId());
                    PrefUtils.saveString(StringLookup.lookup(""), selectedTopic.getName());
                    openActivity(DynamicTopicActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topics_listview);
        updateDateState();
        // initViews must run before loadTopics, because loadTopics calls setTopics on the adapter
        // created there.
        initViews();
        // loadTopics sends the network request only when firstLoad is true, so it is set first.
        firstLoad = true;
        loadTopics();
    }

    private void updateDateState() {
        topBar = new TopBarView(this, findViewById(R.id.yh_dynamic_topics_list_top));
        topBar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
        topBar.leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyTextView = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyTextView.setText(StringLookup.lookup(""));
        initListView();
        // The adapter starts on the topic list of the empty TopicList made at field
        // initialisation; loadTopics and the result handlers later swap in other lists through
        // setTopics.
        adapter = new TopicAdapter(this, topicList.getTopics(), handler);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView.resetHeaderView();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        // Load-more starts off, with no listener; only refreshTopics or appendTopics attach
        // loadMoreListener, and only once a response reports more pages.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void loadTopics() {
        topicCache = new ObjectCache<TopicList>();
        // Whatever the cache holds is shown at once, ahead of the network reply; when read returns
        // null the adapter keeps its current list.
        topicList = topicCache.read(StringLookup.lookup(""));
        if (topicList != null) {
            adapter.setTopics(topicList.getTopics());
        }
        if (firstLoad) {
            ServerRequests.buildDynamicTopicListRequest(1).send(getActivity2(), 10, StringLookup.lookup(""));
        }
    }

    /**
     * Pull-to-refresh always restarts from page one with code 10, so its reply replaces the list
     * instead of extending it. Without network it only shows a toast and collapses the refresh
     * header after 200 ms.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showLoading(StringLookup.lookup(""));
            listView.resetFooterState();
            if (NetworkUtil.isNetworkAvailable(getActivity2())) {
                ServerRequests.buildDynamicTopicListRequest(1).send(getActivity2(), 10, StringLookup.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishRefresh();
                    }
                }, 200);
                showToastCentered(StringLookup.lookup(""));
            }
        }
    };

    /**
     * Attached only after a response reports more pages; it asks for topicList.getPage() with code
     * 11 so the reply is appended. Offline, the footer is reset after 200 ms and a toast is shown.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoad() {
            showLoading(StringLookup.lookup(""));
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity2())) {
                ServerRequests.buildDynamicTopicListRequest(topicList.getPage()).send(getActivity2(), 11, StringLookup.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.resetFooterState();
                    }
                }, 200);
                showToastCentered(StringLookup.lookup(""));
            }
        }
    };

    @Override
    public void onRequestResult(HttpResponse result, int requestCode) {
        super.onRequestResult(result, requestCode);
        JSONObject jsonObject = result.getJson();
        switch (requestCode) {
            case 10:
                // A zero status field means success, and optInt also yields 0 when the field is
                // missing, so such a reply counts as success too. On success the parsed list
                // replaces topicList wholesale and is then saved to the cache.
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    topicList = BeanParser.parseTopicList(result.getJson());
                    dismissLoading();
                    refreshTopics();
                    ObjectCache.save(StringLookup.lookup(""), topicList);
                } else {
                    dismissLoading();
                    listView.finishRefresh();
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
            case 11:
                dismissLoading();
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    TopicList moreTopics = BeanParser.parseTopicList(result.getJson());
                    // The empty text shows whenever this page brings no topics, even if earlier
                    // pages are already in the list.
                    emptyTextView.setVisibility(moreTopics.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    // The new page is merged into the existing topicList in place, and its hasMore
                    // and page replace the old values, so the next load-more asks for the page
                    // number this reply carried.
                    topicList.getTopics().addAll(moreTopics.getTopics());
                    topicList.setHasMore(moreTopics.hasMore());
                    topicList.setPage(moreTopics.getPage());
                    appendTopics();
                } else {
                    listView.resetFooterState();
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int e) {
        super.onRequestFailed(e);
        // Both header and footer are reset because this one callback serves both the page-one and
        // the load-more requests.
        listView.finishRefresh();
        listView.resetFooterState();
    }

    private void appendTopics() {
        adapter.setTopics(topicList.getTopics());
        listView.resetFooterState();
        // Load-more was already switched on by refreshTopics, so only the listener is reattached
        // here; when no pages remain it is switched off.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void refreshTopics() {
        adapter.setTopics(topicList.getTopics());
        listView.finishRefresh();
        // This is the only place load-more is switched on, and only when the page-one reply
        // reports more pages; refresh stays enabled either way.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
