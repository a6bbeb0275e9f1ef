/*
 * Hosts a WebView page for the current user, with back-key navigation inside the page and some
 * links handed to other apps. onCreateView configures the WebView and builds the URL from
 * looked-up pieces, the current user id and a saved text value, then loads it. CityWebViewClient
 * routes the links, and onDestroy hides the view and destroys it on the UI thread after the
 * zoom-controls timeout.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.d.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VipCityDateFragment extends BaseFragment {

	/**
	 * The index is ignored; each call returns a new fragment with no arguments.
	 */
	public static VipCityDateFragment newInstance(int index) {
		VipCityDateFragment f = new VipCityDateFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_vip_city_date,
				container, false);
		webView = (WebView) rootView
				.findViewById(R.id.fragment_vip_city_date_wb);

		WebSettings wSet = webView.getSettings();
		wSet.setBuiltInZoomControls(false);
		wSet.setUseWideViewPort(true);
		wSet.setLoadWithOverviewMode(true);
		wSet.setJavaScriptEnabled(true);
		wSet.setAppCacheEnabled(true);

		// Below API 19, image loading starts off and onPageFinished turns it on once the page has
		// finished.
		if (Build.VERSION.SDK_INT >= 19) {
			wSet.setLoadsImagesAutomatically(true);
		} else {
			wSet.setLoadsImagesAutomatically(false);
		}

		// The saved text goes through trimEnding before it is appended to the URL.
		String netUrl = StringLookup.lookup("")
				+ MyApplication.getCurrentUserId()
				+ StringLookup.lookup("")
				+ trimEnding(MyApplication.getSavedTextI());
		webView.loadUrl(netUrl);
		webView.setWebViewClient(new CityWebViewClient());// 拦截

		// Back presses move back in the WebView's history while there is history; otherwise
		// returning false lets the host handle the key.
		webView.setOnKeyListener(new View.OnKeyListener() {// webview回退
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only key-down is handled, so one back press moves back one page, not
						// two.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if ((keyCode == KeyEvent.KEYCODE_BACK)
									&& webView.canGoBack()) {
								webView.goBack();
								return true;
							}
						}
						return false;
					}
				});

		return rootView;
	}

	private WebView webView;

	@Override
	protected void loadData() {
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The view is hidden and its zoom controls enabled, and destroy runs only after the
			// zoom-controls timeout, on the UI thread via Timer and runOnUiThread; if the fragment
			// has no activity by then, destroy is skipped.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);

			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringLookup.lookup("") + timeout);

			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
						}
					});
					// 这里面的代码执行在主线程
				}
			}, timeout); // 时间后执行
		}
		super.onDestroy();
	}

	/**
	 * 若以指定后缀结尾，则去掉最后一个字符
	 */
	private String trimEnding(String str) {
		// Null or empty input is returned unchanged; otherwise exactly one character is dropped
		// when the suffix matches, so a 10-character value ending in it becomes 9 characters.
		if (!TextUtils.isEmpty(str)) {
			if (str.endsWith(StringLookup.lookup(""))) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	private class CityWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// checkPackage stays true in the two branches that start an activity, which tells the
			// WebView not to load the URL itself.
			boolean checkPackage = true;
			// URLs with the looked-up prefix become an Intent with a looked-up action and the URL
			// as its data.
			if (url.startsWith(StringLookup.lookup(""))) {
				Intent intent = new Intent();
				intent.setAction(StringLookup.lookup(""));
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
			} else {
				if (shouldOpenExternally(url)) {
					// 跳转到外部
					try {
						// The URL is parsed as an intent URI and its component is cleared, so the
						// system picks the target from action, data and the added category; if
						// parsing or launching throws, the stack trace is printed and the URL
						// falls through to the default handling below.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(StringLookup.lookup(""));
						intent.setComponent(null);
						startActivity(intent);
						return checkPackage;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				checkPackage = super.shouldOverrideUrlLoading(view, url);
			}

			return checkPackage;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns image loading back on where onCreateView turned it off for older API levels.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 判断是否需要跳转至外部应用
	 */
	public boolean shouldOpenExternally(String url) {
		// Matches when the URL contains either of two looked-up strings or, on API levels above
		// 23, a third string together with one of two others.
		if (url.contains(StringLookup.lookup(""))
				|| url.contains(StringLookup.lookup(""))
				// API 24 及以上另作匹配
				|| Build.VERSION.SDK_INT > 23 && (url.contains(StringLookup.lookup(""))
				&& (url.contains(StringLookup.lookup("")) || url.contains(StringLookup.lookup(""))))) {
			return true;
		} else {
			return false;
		}
	}
}
