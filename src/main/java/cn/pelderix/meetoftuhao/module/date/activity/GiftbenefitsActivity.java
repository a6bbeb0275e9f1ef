/*
 * Shows a web page, taken from an intent url extra, in a WebView with zoom, wide viewport and
 * JavaScript turned on. A loading dialog opens first and closes when progress reaches 100. Links
 * open in the same WebView, and back steps through its history before finishing.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.log.Logger;

public class GiftbenefitsActivity extends BaseActivity {
	private TextView titleText;
	private WebView webView;
	private LinearLayout backLayout;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(StringLookup.get(""));

		setContentView(R.layout.yh_setting_userhelp);
		updateDateState();
	}

	/**
	 * Sets up the title, WebView and back link; it finds views, so it must run after
	 * setContentView.
	 */
	void updateDateState() {
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleText.setText(StringLookup.get(""));
		// This dialog is closed only by the progress callback at 100.
		showLoadingDialog(null);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true); //支持缩放
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		// Wide viewport with overview mode fits the page width to the screen.
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 当加载到100%的时候 进度条自动消失
				Logger.log(StringLookup.get(""), progress + "");
				if (progress == 100) {
					dismissProgress();
				}
			}
		});
		// 设置javascript支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// Keeps later link taps inside this WebView.
		webView.setWebViewClient(new InAppWebViewClient());

		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GiftbenefitsActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first. At the start of the history it finishes and
		// returns false, while other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return false;
	}

	private class InAppWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 根据传入的参数再去加载新的网页
			return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
		}
	}
}
