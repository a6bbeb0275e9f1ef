/*
 * Shows the places of one theme as a refreshable list below a header with the theme's image and
 * description. The constructor fixes the header height from the screen width, and initViews
 * inflates the header and adds it to the list. startRequest first fills the header from
 * ObjectCache entries keyed by theme id, then lets the framework fetch. parsePage takes image,
 * description and link from the reply and returns its places, and onResponse for tokens 1 and 2
 * writes image and description back to the cache for the next visit.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;
import frame.log.Logger;
import frame.log.ObjectCache;

public class SingleThemeFragment extends PageListFragment<HotPlace> {


	public SingleThemeFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public SingleThemeFragment(HotPlaceAdapter adapter,String themeId,String flag) {
		super(adapter,flag);
		this.themeId = themeId;
		displayConfig = MyApplication.deviceInfo;
		// Keeps the header at a 720:450 ratio of screen width, so a 1080-pixel-wide screen gives
		// 1080*450/720 = 675; multiplying before dividing limits integer truncation.
		headerHeight=displayConfig.width*450/720;
	}
	private String themeId;
	private ObjectCache<String> cache;
	private SingleTheme theme;
	private SimpleDraweeView headerImage;
	private TextView titleDesc;
	private int headerHeight;
	private ScreenInfo displayConfig;
	private String link;
	private String description;
	private String imageUrl;
	private View headerView;
	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getStatusViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public RequestParams getRequest(String flag) {
		// themeId and flag must both be numeric strings, or parseLong or parseInt throws
		// NumberFormatException.
		return ServerRequests.buildThemePlacesRequest(Long.parseLong(themeId),
				Integer.parseInt(flag));
	}

	@Override
	public PageList<HotPlace> parsePage(HttpResponse response) {
		// The header fields are overwritten from every reply before the places list is handed back
		// to the framework.
		theme = BeanParser.parseSingleTheme(response.getJson());
		imageUrl = theme.getImageUrl();
		description = theme.getDescription();
		link=theme.getLink();
		return theme.getPlaces();
	}

	@Override
	public void initViews() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView
				.findViewById(R.id.yh_date_single_theme_header_img);
		// The header image gets its computed height before the header is added to the list.
		headerImage.getLayoutParams().height=headerHeight;
		titleDesc = (TextView) headerView
				.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		listView.addHeaderView(headerView);
	}

	@Override
	public void setupRefresh() {
		// Pull-to-refresh is on and load-more is off, so the whole place list comes from a single
		// request.
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}

	@Override
	public void startRequest(String flag, String url, int token) {
		cache = new ObjectCache<String>();
		// Two cache keys are built from looked-up prefixes plus the theme id; if a cached image
		// URL is found, the header is drawn before the network request goes out.
		imageUrl = cache.get(StringLookup.lookup("") + themeId);
		description = cache.get(StringLookup.lookup("") + themeId);
		if (!TextUtils.isEmpty(imageUrl)) {
			onBeforeLoad();
		}
		showProgressDialog(url);
		super.startRequest(flag, url, token);
	}

	@Override
	public void onResponse(HttpResponse response, int token) {
		// Progress is closed before the framework handles the reply.
		dismissProgress();
		super.onResponse(response, token);
		switch (token) {
		case 1:
		case 2:
			// The values parsed in parsePage are cached under the same keys that startRequest
			// reads.
			ObjectCache.put(StringLookup.lookup("")
					+ themeId, imageUrl);
			ObjectCache.put(StringLookup.lookup("")
					+ themeId, description);
			break;

		default:
			break;
		}
	}
	@Override
	public void onBeforeLoad() {
		// The header image collapses to zero height only when both image and description are
		// empty; if either one is present, the else branch runs.
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(description)) {
			headerImage.getLayoutParams().height = 0;
		}else{
			headerImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(imageUrl)));
			Logger.log(StringLookup.lookup(""), ""+link);
			titleDesc.setText(StringLookup.lookup("")
					+ description);
		}
	}
}
