/*
 * Lets the user pick a place on a map and returns it to the calling activity. onResume starts
 * location updates on the locator field and onPause removes them. The first successful fix centers
 * the marker and fires seven nearby keyword searches that fill the around list; later fixes only
 * refresh lastLocation and city. The search page runs a keyword search bounded by city, so it
 * needs an earlier fix that reported a city. Search callbacks append to the two result vectors and
 * then post numbered messages to the handler, which updates the views; the chosen entry sits in
 * the static selectedResult until the OK button returns its title, latitude and longitude as
 * result extras.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static cn.pelderix.meetoftuhao.StringLookup.lookup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.adapter.MapLocationAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.param.SearchParam.Region;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.log.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d {
    /**
     * Static, so it outlives this activity instance; onCreate resets it to null, so the OK button
     * does nothing until a new pick is made here.
     */
    public static SearchResultData selectedResult;

    private MapView mapView;
    private TencentMap map;
    /**
     * The only marker on the map; moveMarker repositions it instead of adding new ones.
     */
    private Marker centerMarker;

    private ListView aroundListView;
    private ListView searchListView;
    private MapLocationAdapter aroundAdapter;
    private MapLocationAdapter searchAdapter;

    private ProgressBar aroundProgress;
    private ProgressBar searchProgress;
    private LinearLayout okLayout;
    private ImageView backImage;
    private ImageView locateImage;
    private LinearLayout searchLayout;
    private LinearLayout searchPageLayout;
    private ImageView searchBackImage;
    private LinearLayout searchCancelLayout;
    private LinearLayout searchConfirmLayout;
    private Button searchCancelButton;
    private Button searchConfirmButton;
    private EditText searchEditText;

    private e locator;
    /**
     * Latest successful fix; null until the first one arrives, and moveToLocation does nothing
     * while it is null.
     */
    private c lastLocation;
    /**
     * City of the latest fix that reported one; while it is null, performSearch posts 333 instead
     * of searching.
     */
    private String city;
    /**
     * Created lazily by doSearch and reused for every nearby query.
     */
    private TencentSearch tencentSearch = null;

    /**
     * Backing lists of the two adapters; callbacks append to them and the handler notifies the
     * matching adapter afterwards.
     */
    private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
    private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();
    /**
     * Cleared after the first successful fix, so centering and nearby searches happen once per
     * instance even though every onResume restarts locating.
     */
    private boolean firstLocate = true;

    /**
     * Built while the activity is constructed on the main thread, so its messages run where views
     * may be touched. Codes: 33 and 34 carry a chosen SearchResultData, 111 means a nearby query
     * returned data, 223 and 222 start and end a keyword search, 333 means no city yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    selectedResult = (SearchResultData) msg.obj;
                    moveToResult(selectedResult);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                case 111:
                    // Posted once per nearby query that returned data; the first hides the spinner
                    // and later ones only show the appended rows.
                    aroundProgress.setVisibility(View.GONE);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                case 34:
                    searchPageLayout.setVisibility(View.GONE);
                    selectedResult = (SearchResultData) msg.obj;
                    // A pick from the search page goes to the top of the around list so it stays
                    // visible after the page closes; picking the same place twice inserts it
                    // twice.
                    aroundResults.add(0, selectedResult);
                    moveToResult(selectedResult);
                    aroundAdapter.notifyDataSetChanged();
                    break;
                case 222:
                    // Success and failure both end in 222, so an empty list here means either no
                    // hits or a failed request.
                    if (searchResults.size() == 0) {
                        Toast.makeText(MapActivity.this, lookup(""), Toast.LENGTH_SHORT).show();
                    }
                    searchProgress.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    break;
                case 223:
                    searchProgress.setVisibility(View.VISIBLE);
                    // Drops the previous keyword's rows before the new request is sent.
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    break;
                case 333:
                    Toast.makeText(MapActivity.this, lookup(""), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_map);

        selectedResult = null;

        backImage = (ImageView) findViewById(R.id.date_map_back_img);
        backImage.setOnClickListener(clickListener);
        okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
        okLayout.setOnClickListener(clickListener);
        aroundProgress = (ProgressBar) findViewById(R.id.date_map_around_pb);
        searchProgress = (ProgressBar) findViewById(R.id.date_map_search_pb);

        searchPageLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
        searchBackImage = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
        searchBackImage.setOnClickListener(clickListener);
        searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
        searchCancelLayout.setOnClickListener(clickListener);
        searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
        searchConfirmLayout.setOnClickListener(clickListener);
        searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
        searchCancelButton.setOnClickListener(clickListener);
        searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
        searchConfirmButton.setOnClickListener(clickListener);
        searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);

        locateImage = (ImageView) findViewById(R.id.date_map_melocation_img);
        locateImage.setOnClickListener(clickListener);

        searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
        searchLayout.setOnClickListener(clickListener);

        // 获取Locator实例
        locator = e.a((Context) this);

        mapView = (MapView) findViewById(R.id.mapviewOverlay);

        aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
        // Both adapters post to the same handler; they differ only in the list they wrap and the
        // final flag.
        aroundAdapter = new MapLocationAdapter(this, aroundResults, handler, true);
        aroundListView.setAdapter(aroundAdapter);

        searchListView = (ListView) findViewById(R.id.date_map_search_listview);
        searchAdapter = new MapLocationAdapter(this, searchResults, handler, false);
        searchListView.setAdapter(searchAdapter);

        // 获取UiSettings对象，控制地图控件
        UiSettings uiSetting = mapView.getUiSettings();
        // 设置比例尺位置
        uiSetting.setScaleViewPosition(1);
        uiSetting.setZoomGesturesEnabled(true);// 支持多点触控放大缩小

        // 获取Map对象
        map = mapView.getMap();
        // 往地图中增加一个Marker对象
        centerMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker()));
    }

    /**
     * A single listener for every clickable view on both pages, chosen by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_map_back_img:
                    finish();
                    break;
                case R.id.date_map_ok_ly:
                    // With nothing picked, OK is ignored; otherwise the title and both
                    // coordinates, turned into strings with String.valueOf, go back with
                    // RESULT_OK.
                    if (selectedResult != null) {
                        Intent intent = new Intent();
                        intent.putExtra(lookup(""), selectedResult.title);
                        intent.putExtra(lookup(""), String.valueOf(selectedResult.location.lat));
                        intent.putExtra(lookup(""), String.valueOf(selectedResult.location.lng));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.date_map_search_ly:
                    searchPageLayout.setVisibility(View.VISIBLE);
                    // Focus comes first so the soft keyboard shown next attaches to the search
                    // field.
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(lookup(""));
                    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                    break;
                case R.id.date_map_melocation_img:
                    moveToLocation();
                    break;
                case R.id.date_map_searchpage_back_img:
                    searchPageLayout.setVisibility(View.GONE);
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(lookup(""));
                    imm2.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    break;
                case R.id.date_map_searchpage_cancel_ly:
                case R.id.date_map_searchpage_cancel_btn:
                    // Cancel only clears the text; the search page and its result rows stay.
                    searchEditText.setText("");
                    break;
                case R.id.date_map_searchpage_confirm_ly:
                case R.id.date_map_searchpage_confirm_btn:
                    performSearch();
                    break;
            }
        }
    };

    /**
     * Whitespace-only input is ignored without feedback. Otherwise it hides the keyboard and
     * either posts 333 when no city is known, or posts 223 and requests page 1 with up to 20 hits
     * inside the city, appending them and posting 222 whether the request succeeds or fails.
     */
    void performSearch() {
        String keyword = searchEditText.getText().toString().trim();
        if (keyword.length() > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(lookup(""));
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

            if (city == null) {
                handler.sendEmptyMessage(333);
            } else {
                handler.sendEmptyMessage(223);
                // A fresh TencentSearch for each keyword search, separate from the field that
                // doSearch reuses.
                TencentSearch tencentSearch = new TencentSearch(this);
                Region boundary = new Region().poi(city);

                tencentSearch.search(new SearchParam().keyword(keyword).boundary(boundary).page_index(1).page_size(20), new HttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                        SearchResultObject obj = (SearchResultObject) arg2;
                        if (obj.data != null) {
                            Logger.log("", lookup("") + obj.data.size());
                            Iterator<SearchResultData> it = obj.data.iterator();
                            while (it.hasNext()) {
                                // Appended from the callback; the adapter is told only afterwards,
                                // through 222.
                                searchResults.add(it.next());
                            }
                        }
                        handler.sendEmptyMessage(222);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        handler.sendEmptyMessage(222);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        startLocating();
    }

    /**
     * Builds a request from g.a() with a(0L) and a(3), then registers this activity as the
     * listener whose a(c, int, String) receives each fix.
     */
    private void startLocating() {
        // 创建定位请求
        g request = g.a();
        request.a(0L);
        request.a(3);
        // 发起定位请求
        locator.a(request, this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopLocating();
    }

    /**
     * Passes this cast to d, the same listener registered in startLocating, which selects the
     * one-argument a overload.
     */
    private void stopLocating() {
        // 移除定位请求
        locator.a((d) this);
    }

    /**
     * A null pick leaves the map unchanged.
     */
    private void moveToResult(SearchResultData data) {
        if (data != null)
            moveMarker(new LatLng(data.location.lat, data.location.lng), data.title);
    }

    private void moveToLocation() {
        if (lastLocation != null)
            moveMarker(new LatLng(lastLocation.b(), lastLocation.c()), lookup(""));
    }

    /**
     * Animates the camera to the position and sets zoom 15 whatever the current zoom, then moves
     * and retitles the shared marker; the info window is opened only if it is not already showing.
     */
    private void moveMarker(LatLng position, String title) {
        map.animateTo(position);
        map.setZoom(15);
        centerMarker.setPosition(position);
        centerMarker.setTitle(title);
        if (!centerMarker.isInfoWindowShown())
            centerMarker.showInfoWindow();
    }

    private void searchNearby(c locResult, int index) {
        // Coordinates are narrowed to float for the search Location.
        Location location = new Location().lat((float) lastLocation.b()).lng((float) lastLocation.c());
        // Radius 500 is passed to r around the last fix; the seven queries below ask for at most
        // 3+3+5+10+10+5+2 = 38 results in total.
        Nearby nearby = new Nearby().point(location).r(500);
        SearchParam params = new SearchParam().boundary(nearby).page_index(index);

        // Replies arrive in any order, so rows in the around list follow response order, not call
        // order.
        doSearch(params.keyword(lookup("")).page_size(3));
        doSearch(params.keyword(lookup("")).page_size(3));
        doSearch(params.keyword(lookup("")).page_size(5));
        doSearch(params.keyword(lookup("")).page_size(10));
        doSearch(params.keyword(lookup("")).page_size(10));
        doSearch(params.keyword(lookup("")).page_size(5));
        doSearch(params.keyword(lookup("")).page_size(2));
    }

    /**
     * Appends every hit of one query and posts 111 only when data is non-null; failures are
     * dropped, so if every query fails the around spinner stays visible.
     */
    private void doSearch(SearchParam params) {
        if (tencentSearch == null)
            tencentSearch = new TencentSearch(this);
        tencentSearch.search(params, new HttpResponseListener() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                SearchResultObject obj = (SearchResultObject) arg2;
                if (obj.data != null) {
                    Iterator<SearchResultData> it = obj.data.iterator();
                    while (it.hasNext()) {
                        SearchResultData curData = it.next();
                        aroundResults.add(curData);
                    }
                    handler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }
        });
    }

    @Override
    public void a(c locResult, int errCode, String errInfo) {
        if (errCode == 0) {
            lastLocation = locResult;
            mapView.invalidate();

            // A fix without a city keeps the last non-null city.
            if (lastLocation.g() != null) {
                city = lastLocation.g();
                Logger.log("", lookup("") + lastLocation.e());
                Logger.log(lookup(""), lastLocation.b() + lookup("") + lastLocation.c());
            }

            if (firstLocate) {
                moveToLocation();

                searchNearby(lastLocation, 1);

                firstLocate = false;
            }

        }
    }

    /**
     * Second callback required by d; it does nothing.
     */
    @Override
    public void a(String reason, int err4, String reason2) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the search page while it is showing and consumes the key; only otherwise
        // does the superclass handle it.
        boolean consummed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (searchPageLayout.isShown()) {
                    searchPageLayout.setVisibility(View.GONE);
                    consummed = true;
                }
                break;
        }
        if (!consummed)
            consummed = super.onKeyDown(keyCode, event);
        return consummed;
    }
}
