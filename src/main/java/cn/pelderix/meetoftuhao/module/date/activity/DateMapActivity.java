/*
 * Shows one location on a map, reading coordinates, a title, an address and a marker title from
 * the launching Intent. The map is centred on that point at zoom 15, with a default marker whose
 * info window is opened. If the Intent carries no address, one is looked up from the coordinates
 * in the background and written into the address view when the search returns.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {

	// 定位需要的几个量
	private LinearLayout backLayout;
	private TextView titleView;
	private MapView mapView;
	private TextView addressView;
	// 地图标记相关
	private Double longitude;
	private Double latitude;
	private String address;
	private String title;
	private String markerTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);
		// 初始化信息
		longitude=getIntent().getDoubleExtra(StringLookup.lookup(""), 0.0);
		latitude=getIntent().getDoubleExtra(StringLookup.lookup(""), 0.0);
		title=getIntent().getStringExtra(StringLookup.lookup(""));
		address=getIntent().getStringExtra(StringLookup.lookup(""));
		markerTitle=getIntent().getStringExtra(StringLookup.lookup(""));
		
		initViews();
		// The views must be bound first, because showLocation writes to them.
		showLocation();
	}

	private void initViews() {
		backLayout =(LinearLayout) findViewById(R.id.date_datemap_back_ly);
		titleView=(TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView=(MapView) findViewById(R.id.mapviewOverlay);
		addressView=(TextView) findViewById(R.id.yh_date_datemap_addr_tx);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showLocation() {
		titleView.setText(title);
		// A null or empty address starts the reverse lookup; the address view stays unchanged
		// until a result arrives.
		if (TextUtils.isEmpty(address)) {
			reverseGeocode();
		}else{
			addressView.setText(address);
		}
		// 定位坐标
		LatLng latLng = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap tencentMap = mapView.getMap();
		tencentMap.setCenter(latLng);
		tencentMap.setZoom(15);
		// An anchor of 0.5,0.5 centres the icon on the point; showInfoWindow opens the bubble with
		// the marker title right away.
		tencentMap.addMarker(new MarkerOptions().position(latLng)
				.title(markerTitle).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
	}

	// 根据坐标反查地址
	private void reverseGeocode() {
		if (latitude != null && longitude != null) {
			// The search location takes floats, so the coordinates are narrowed from double.
			float lat = latitude.floatValue();
			float lng = longitude.floatValue();
			TencentSearch tencentSearch = new TencentSearch(this);
			Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
			tencentSearch.geo2address(geo2AddressParam,
					new HttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
							// A null response, or a result object without a result, leaves the
							// address view as it was.
							if (null == response) {
								return;
							}
							Geo2AddressResultObject obj = (Geo2AddressResultObject) response;
							if (obj.result != null) {
								addressView.setText(obj.result.address);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						}
					});
		}
	}
}
