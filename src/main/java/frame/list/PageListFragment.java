/*
 * Drives a paged list screen: a subclass supplies layout ids, a request builder and a page parser,
 * and this class wires a RefreshListView to a PageListAdapter and routes network results back into
 * it. Loading starts in bindAdapter. Without a cache key it sends a first-page request. With a url
 * key it reads a cached PageList on a worker and hands it to loadHandler, which shows it and then
 * still requests the first page. Every request goes through startRequest with a type code, and
 * onResponse uses that code to replace, prepend or append the adapter's data. showPage or
 * appendPage then set the list's refresh and load-more state.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.h.NetworkUtil;

import com.mugege.tasdeny.R;

import frame.base.BaseFragment;
import frame.base.BaseWorker;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.view.RefreshListView;

/**
 * 封装分页逻辑
 *
 * @param <T>一页列表的数据类型
 */
abstract public class PageListFragment<T> extends BaseFragment
{

    /**
     * Shared with subclasses; its getPageUrl gives the first-page request URL, and its PageList
     * gives the next-page URL used by load-more.
     */
    public PageListAdapter<T> adapter;
    private TextView          footerText;
    /**
     * Key for the cached first page; when null, bindAdapter skips the cache and goes straight to a
     * network request.
     */
    private String            url;

    /**
     * With no adapter given, autoLoad is false and onCreateView does not load, so the subclass
     * must call bindAdapter itself once the views exist.
     */
    public PageListFragment()
    {
        autoLoad = false;
    }

    public PageListFragment(PageListAdapter<T> adapter)
    {
        autoLoad = true;
        this.adapter = adapter;
    }

    public PageListFragment(PageListAdapter<T> adapter, String url)
    {
        autoLoad = true;
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * Needs listView to be set, so it may only be called after onCreateView has run.
     */
    public void bindAdapter(PageListAdapter<T> adapter, String url)
    {
        this.adapter = adapter;
        this.url = url;
        listView.setAdapter(adapter);
        if(this.url != null){
           // The cache is read on a worker, and its result, which may be null, is posted to
           // loadHandler, which decides what to show before the network request.
           BaseWorker worker=new BaseWorker(){

               @Override
               public void run()
               {
                   ObjectCache<PageList> cache=new ObjectCache<PageList>();
                   PageList list =cache.load(PageListFragment.this.url);
                   loadHandler.obtainMessage(1313, list).sendToTarget();
               }
                
            };
            worker.submit(this, StringLookup.lookup(""));
        
        }else{
            //只初始化第一页
            onPrepareLoad();
            // Offline: no request is made, the refresh indicator is closed after 200 ms, and the
            // list keeps what it already showed.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                startRequest(adapter.getPageUrl(), StringLookup.lookup(""), 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.finishRefresh();
                    }
                }, 200);
               Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
               showToastCentered(StringLookup.lookup(""));
            }
        }
    }
    
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; the cached page arrives as msg.obj, and msg.what is not checked.
     */
    private Handler loadHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            PageList PageList=(frame.base.bean.PageList)msg.obj;
            // A cached page counts only if it holds at least one item; a null or empty result
            // takes the same path bindAdapter uses when there is no cache key.
            if((PageList!=null) && (PageList.getItems()!=null)&&(PageList.getItems().size()>0))
            {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                // The cached page is shown first, then a type 1 request is sent without a network
                // check, and its result replaces this data in onResponse.
                adapter.getPageList().addPage(PageList);
                adapter.notifyDataSetChanged();
                startRequest(adapter.getPageUrl(), StringLookup.lookup(""), 1);
            }else{
                    //只初始化第一页
                    onPrepareLoad();
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        startRequest(adapter.getPageUrl(), StringLookup.lookup(""), 1);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                listView.finishRefresh();
                            }
                         }, 200);
                         showToastCentered(StringLookup.lookup(""));
                    }
                
            }
        }
    };

    /**
     * Request type used by pull-to-refresh; the default 2 falls into the same onResponse branch as
     * 1 and replaces the data, while a subclass that sets 5 gets the fresh page prepended instead.
     */
    public int startPage = 2;
    /**
     * Set by the constructors: true only when an adapter was passed in, so that onCreateView calls
     * bindAdapter itself.
     */
    public boolean      autoLoad;

    public View         rootView;
    public RefreshListView      listView;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Order matters: the list and status views must be found before bindViews and initViews
        // use them, and the adapter and refresh listener are in place before any automatic load
        // can post results.
        rootView = inflater.inflate(getLayoutId(), container, false);
        listView=  (RefreshListView) rootView.findViewById(getListViewId());
        statusView= (TextView) rootView.findViewById(getStatusViewId());

        bindViews();
        initViews();
        listView.setAdapter(adapter);
        setupRefresh();
        if (autoLoad)
        {
            bindAdapter(adapter,url);
        }
        return rootView;
    }

    private TextView  titleText;
    private TextView emptyText;
    @SuppressLint("WrongViewCast")
    private void bindViews()
    {
        // These text views are looked up inside the list view, not in rootView.
        titleText=(TextView) listView.findViewById(R.id.ej);
        footerText= (TextView) listView.findViewById(R.id.el);
        emptyText= (TextView) listView.findViewById(R.id.ek);
    }
    
    /**
     * Starts with refresh allowed and load-more off; showPage turns load-more on only when a
     * loaded page reports more data.
     */
    public void setupRefresh()
    {
        Logger.log(StringLookup.lookup(""),StringLookup.lookup(""));
        listView.resetHeaderView();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }
    
    public void initViews()
    {
        // subclass should override if necessary
    }

    @Override
    public void onResponse(HttpResponse response, int type)
    {
        // The codes match those passed to startRequest: 1 and 2 replace the list, 3 appends the
        // next page, 5 prepends, and any other code is ignored.
        switch (type)
        {
        case 1:
        case 2:

            // optInt returns 0 when the key is missing, so a response without that field counts as
            // success; any other value only shows a message string taken from the response.
            if (response.getJson().optInt(StringLookup.lookup("")) == 0)
            {
                PageList<T> pageList = parsePage(response);
                onBeforeLoad();
                adapter.replaceData(pageList);
                showPage(pageList);
                onPageLoaded();
                onLoadFinished();
            } else
            {
                showToast(response.getString(StringLookup.lookup("")));
            }
            break;
        case 3:
            // Appended pages are parsed without the status check that types 1, 2 and 5 apply.
            appendPage(response);
            Logger.log(StringLookup.lookup(""), "" + response.getJson().toString());
            onAppendDone();
            break;

        case 5:
            if (response.getJson().optInt(StringLookup.lookup("")) == 0)
            {
                PageList<T> pageList = parsePage(response);
                adapter.prependData(pageList);
                showPage(pageList);
                onPageLoaded();
                onLoadFinished();
            } else
            {
                showToast(response.getString(StringLookup.lookup("")));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Pull-to-refresh: resets the footer and requests the first-page URL with startPage as the
     * type, so the result replaces or prepends according to onResponse.
     */
    public RefreshListView.RefreshListener
            refreshListener = new RefreshListView.RefreshListener()
                            {
                                @Override
                                public void onRefresh()
                                {
                                    showMessage(StringLookup.lookup(""));
                                    listView.resetFooterState();
                                    
                                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                        startRequest(adapter.getPageUrl(), StringLookup.lookup(""), startPage);
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                listView.finishRefresh();
                                            }
                                        }, 200);
                                        showToastCentered(StringLookup.lookup(""));
                                    }
                                }
                            };
    /**
     * Load-more: closes any open refresh, then requests the next-page URL from the adapter's
     * PageList as type 3, which onResponse appends.
     */
    RefreshListView.LoadListener
            loadMoreListener = new RefreshListView.LoadListener()
                             {

                                 @Override
                                 public void onLoad()
                                 {
                                     showMessage(StringLookup.lookup(""));
                                     listView.finishRefresh();
                                     if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                         startRequest(adapter.getPageList().getNextPageUrl(), StringLookup.lookup(""),
                                                 3);
                                     } else {
                                         // Offline: no request is sent, and only the footer is
                                         // reset after 200 ms.
                                         new Handler().postDelayed(new Runnable() {
                                             public void run() {
                                                listView.resetFooterState();
                                             }
                                         }, 200);
                                         showToastCentered(StringLookup.lookup(""));
                                     }
                                 }
                             };

    /**
     * Load-more is already on from showPage when more pages exist; here the listener is set again,
     * or load-more is switched off once a page reports no more data.
     */
    private void appendPage(HttpResponse response)
    {
        PageList<T> pageList = parsePage(response);
        adapter.appendData(pageList);
        listView.resetFooterState();
        if (pageList.hasMore())
        {
            listView.setOnLoadListener(loadMoreListener);
        } else
        {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * refresh,then set loadMore listener to list
     */
    public void showPage(PageList<T> list)
    {
        // Closes the refresh header first, then enables load-more only when the page reports more
        // data, so the last page leaves load-more off.
        listView.finishRefresh();
        if (list.hasMore())
        {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else
        {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
    
    

    /**
     * subclass should override this,if you want to show load progress
     */
    public void onPrepareLoad()
    {

    }

    public void onBeforeLoad()
    {

    }

    public void onLoadFinished()
    {
        // subclass should override this,if you want to add call back for load
        // finished
    }

    public void onPageLoaded()
    {

    }

    public void onAppendDone()
    {
        // subclass should override this,if you want to show load loading ok
    }

    /**
     * getRequest from the subclass builds the request for the URL; requestType is the code that
     * onResponse later switches on, and urlTag is passed on unchanged.
     */
    public void startRequest(String url, String urlTag, int requestType)
    {
        RequestParams request = getRequest(url);
        request.execute(this, requestType, this, urlTag);
    }

    /**
     * Any state change closes both the refresh header and the load-more footer, so neither
     * indicator is left open.
     */
    @Override
    public void onStateChange(int newState)
    {
        super.onStateChange(newState);
        listView.finishRefresh();
        listView.resetFooterState();
    }

    abstract public RequestParams getRequest(String url);

    abstract public int getLayoutId();

    public PageListAdapter<T> getAdapter()
    {
        return adapter;
    }

    abstract public int getListViewId();
    
    abstract public int getStatusViewId();

    /**
     * Turns a response into one page; it is used for every type onResponse handles, and the page's
     * hasMore decides whether load-more stays on.
     */
    abstract public PageList<T> parsePage(HttpResponse response);
}
