/*
 * Shows one web page whose title, address and optional referer come from the launching intent.
 * onCreate reads the extras before building views and loading the page, because both steps use
 * them. Page navigation goes through UrlInterceptClient, which hands one URL prefix to an outside
 * activity and routes one URL suffix to downloadFile or to an outside viewer. Every other URL is
 * left to the WebView. The back key walks the page history first, and onDestroy delays destroying
 * the WebView by the zoom-controls timeout.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import frame.analytics.AnalyticsTracker;
import frame.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此Activity用于显示一个网页页面，标题和地址由Intent传入。
 */
public class EmbedHtmlActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private WebView webView;
    private String title = null;
    private String url = null;
    private String referer = null;
    /**
     * Set when a prefixed URL is handed to another activity; onResume reads it so that returning
     * from that activity closes this page.
     */
    private boolean finishOnResume = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_userhelp);
        // Must run first: initViews reads title and initWebView reads url and referer.
        updateDateState();
        initViews();
        initWebView();
    }

    /**
     * 传过来的参数统一处理
     */
    private void updateDateState() {
        title = getIntent().getStringExtra(StringLookup.lookup(""));
        url = getIntent().getStringExtra(StringLookup.lookup(""));
        referer = getIntent().getStringExtra(StringLookup.lookup(""));
    }

    /**
     * 布局控件处理
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        webView = (WebView) findViewById(R.id.webview);
        titleView.setText(title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);// 不显示放大缩小
        settings.setUseWideViewPort(true);// 屏幕适应
        settings.setLoadWithOverviewMode(true);// 屏幕适应
        settings.setJavaScriptEnabled(true);//启用js
        settings.setAppCacheEnabled(true);//启用缓存
        // On older platforms, image loading starts switched off; onPageFinished switches it back
        // on, so the text appears before the images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 图片优先加载
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webview, int progress) {
                Logger.log("" + progress);
                // The prompt is dismissed only when the page reports full progress.
                if (progress == 100) {
                    dismissProgress();
                }
            }
        });
        webView.setWebViewClient(new UrlInterceptClient());
        // The header map is used only when the referer extra is non-empty; otherwise the plain
        // overload loads the URL.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put(StringLookup.lookup(""), referer);
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history while it has entries, and only then falls through to the
        // default handling that closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class UrlInterceptClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; both intercepted
            // branches keep it true.
            boolean handled = true;
            if (url.startsWith(StringLookup.lookup(""))) {
                Intent intent = new Intent();
                intent.setAction(StringLookup.lookup(""));
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finishOnResume = true;
            } else if (url.endsWith(StringLookup.lookup(""))) {
                // The package name is read from the launching intent on each matching click.
                // Without it, the link is opened by an outside activity instead.
                String packageName = getIntent().getStringExtra(StringLookup.lookup(""));
                if (!TextUtils.isEmpty(packageName)) {
                    downloadFile(packageName, url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(StringLookup.lookup(""));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } else {
                // Any other URL gets the base client's default decision.
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Undoes the deferred image setting from initWebView once the page has finished, and
            // only when it was switched off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Three outcomes. If the package is installed, it is launched and its registration removed. If
     * the file already exists in the public Downloads folder, it is installed and registered when
     * it is a valid archive, and a toast is shown otherwise. With no file, a download is queued,
     * registered and tracked when the network is up, with a toast either way. For a package
     * "com.example.game", the file is Downloads/com.example.game followed by a fixed suffix.
     */
    private void downloadFile(String packageName, String url) {
        if (AppUtils.isPackageInstalled(getActivity2(), packageName)) {
            AppUtils.launchApp(getActivity2(), packageName);
            AppUtils.removeRegistered(packageName);
        } else {
            // The file name is derived only from the package name, so the later check and the
            // queued download refer to the same file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + StringLookup.lookup(""));
            if (AppUtils.fileExists(file)) {
                if (AppUtils.isValidApkArchive(getActivity2(), file.getPath())) {
                    AppUtils.installApk(getActivity2(), Uri.fromFile(file));
                    AppUtils.addRegistered(packageName);
                } else {
                    showToast(StringLookup.lookup(""));
                }
            } else {
                if (NetworkUtil.isNetworkAvailable(getActivity2())) {
                    AppUtils.enqueueDownload(getActivity2(), url, file.getName());
                    AppUtils.addRegistered(packageName);
                    AnalyticsTracker.trackDownload(packageName);
                    showToast(StringLookup.lookup(""));
                } else {
                    showToast(StringLookup.lookup(""));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
            // Cleared after finish so the flag cannot trigger twice.
            finishOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Zoom controls are re-enabled and the view hidden before the delay starts.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // 等缩放控件超时后再销毁WebView
            final long timestamp = ViewConfiguration.getZoomControlsTimeout();
            Logger.log(StringLookup.lookup("") + timestamp);
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the WebView is destroyed
                    // through runOnUiThread on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                            webView = null;
                        }
                    });
                }
            };
            timer.schedule(task, timestamp);
        }
        // super.onDestroy runs at once; only the WebView's destruction is delayed.
        super.onDestroy();
    }
}
