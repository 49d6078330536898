/*
 * Hosts a WebView that loads a start URL with common query parameters appended, and bridges that
 * page to native features. The page drives the app by navigating to custom-scheme URLs, which
 * WebPageClient.shouldOverrideUrlLoading intercepts to set up the right title-bar button and
 * sharing, open external payment apps, start a GooglePayManager purchase, and load or show
 * rewarded video ads. The app answers by running named JavaScript functions through
 * loadUrl("javascript:..."). Payment progress lives in the static awaitingPayReturn and paySign
 * fields: launching the weixin pay scheme sets the first, a page URL carrying pay_sign sets the
 * second, and onResume then checks the order with the server after a delay. EventBus delivers
 * account, payment and share results, so the register in onCreate must be matched by the
 * unregister in onDestroy.
 */
package com.prirenix.app000005;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.pay.GooglePayManager;
import com.prirenix.app000005.common.pay.PayResultEvent;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.share.ShareSuccessEvent;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.SimpleCallback;

public class WebshellActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate; createIntent writes the same key as the literal "url", so
     * the two must stay equal.
     */
    public static final String EXTRA_URL = "url";

    private WebView webView; // 网页视图
    private WebPageClient webViewClient;
    private WebChromeHandler chromeClient;
    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private TextView rightButtonText;

    private ProgressBar progressBar;
    private LinearLayout reloadLayout;

    private String startUrl;
    private String currentUrl;

    /**
     * True from onPageStarted until onPageFinished; onHostRestart uses it to avoid calling into a
     * page that is still loading.
     */
    private boolean loading = false;
    private String rightSchema = "";

    private final int shareModeText = 0;
    private final int shareModeImage = 1;
    /**
     * Chooses image or link sharing for the right button; the setShareImg and setShare links
     * switch it, and it defaults to text.
     */
    private int shareMode = shareModeText;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    private String shareIcon = "";
    private String shareImageUrl = "";

    /**
     * Set by showErrorView and cleared only by loadStartUrl, so once an error is seen every
     * onPageFinished shows the failure title until the start URL is loaded again.
     */
    private boolean loadFailed = false;

    private RewardedVideoAd rewardedAd;
    /**
     * adPending records a show request that arrived before an ad was loaded; adLoading keeps
     * showRewardedAd from starting a second load while one is running.
     */
    private boolean adPending = false;
    private boolean adLoading = false;
    /**
     * Task key from the latest showRewardedVideoAd link, sent by completeTask when the reward
     * callback fires.
     */
    private String taskKey;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebshellActivity.class);

        intent.putExtra("url", url);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webshell);

        leftButton = findViewById(R.id.common_title_bar_left_button);
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        rightButton = findViewById(R.id.common_title_bar_right_button);
        rightButtonText = findViewById(R.id.common_title_bar_right_button_text);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        // setupWebView must run before loadStartUrl, because loadStartUrl uses webView.
        setupRewardedAd();
        setupWebView();

        // With no extras or no url, startUrl stays null, loadStartUrl loads nothing, and the
        // progress bar stays on screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startUrl = bundle.getString(EXTRA_URL);
        }
        loadStartUrl();
        EventBus.getDefault().register(this);

        // These fields are static, so creating a new instance clears any payment another instance
        // was still waiting for.
        awaitingPayReturn = false;
        paySign = null;
    }

    public void setupRewardedAd() {
        // Use an activity context to get the rewarded video instance.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adLoading = false;
                // A show request made during loading is honoured here; clearing the flag stops
                // later loads from showing an ad nobody asked for.
                if (adPending) {
                    rewardedAd.show();
                    adPending = false;
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Tells the page the ad was dismissed, whether or not a reward was granted.
                webView.loadUrl("javascript:rewarded_video_ad_closed()");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reward the user.
                completeTask();
                // Tells the page about the reward at once; completeTask runs asynchronously and
                // reloads the page only after the server accepts the task.
                webView.loadUrl("javascript:rewarded_video_ad_rewarded()");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // adPending is left as it is, so an earlier show request still fires if a later
                // load succeeds.
                adLoading = false;
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    //广告被关闭后没再加载

    private void loadRewardedAd(String adUnitId) {
        // Set before the call so showRewardedAd does not start a parallel load; the loaded or
        // failed callback clears it.
        adLoading = true;
        rewardedAd.loadAd(adUnitId, AdRequestFactory.createAdRequest());
    }

    /**
     * Shows the ad if it is ready. Otherwise it remembers the request and starts a load unless one
     * is already running, and onRewardedVideoAdLoaded shows the ad later. Only the immediate show
     * logs TASK_WATCH_VIDEO.
     */
    private void showRewardedAd(String adUnitId) {
        if (!rewardedAd.isLoaded()) {
            ToastUtils.show("我們正在很努力的為您獲取廣告!");
            adPending = true;
            if (!adLoading) {
                loadRewardedAd(adUnitId);
            }
        }
        else {
            rewardedAd.show();
            MobclickAgent.onEvent(this, "TASK_WATCH_VIDEO");
        }
    }

    /**
     * Lets the page react to the activity restarting by calling its onRestart function; the call
     * is skipped while a page is loading.
     */
    public void onHostRestart() {
        if (!loading) {
            webView.loadUrl("javascript:onRestart()");
        }
    }

    private void loadStartUrl() {
        if (!TextUtils.isEmpty(startUrl)) {
            loadFailed = false;
            // Makes doUpdateVisitedHistory clear history once the start page is recorded, so
            // earlier pages, such as a failed attempt or a load from before login, are no longer
            // reachable with back.
            clearHistoryPending = true;
            webView.loadUrl(appendCommonParams(startUrl));
        }
    }

    /**
     * Appends every entry that CommonParamsProvider fills into the map as key=value pairs,
     * unencoded and in HashMap order, to any URL except the privacy-policy prefix. With entries
     * a=1 and b=2 the loop builds "&a=1&b=2". "page" becomes "page?a=1&b=2" because the first & is
     * turned into ?, and "page?x=0" becomes "page?x=0&a=1&b=2". An empty map leaves the URL
     * unchanged.
     */
    private String appendCommonParams(String url) {

        if(!url.startsWith("http://www.company.example/x2/user/yrPrivatePolicy")){
            HashMap<String, String> map = new HashMap<>();
            new CommonParamsProvider().fillParams(map);

            String param = "";
            for(String key : map.keySet()){
                param += "&" + key + "=" + map.get(key);
            }
            if(url.contains("?")) url += param;
            else url += param.replaceFirst("&", "?");
        }

        return url;
    }

    private void setupWebView() {
        webView = findViewById(R.id.webshell_webview);
        progressBar = findViewById(R.id.webshell_progress);

        //重新加载
        reloadLayout = findViewById(R.id.ll_reload);
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Hides the WebView again so it is revealed only when onPageFinished runs for the
                // retried start page.
                webView.setVisibility(View.GONE);
                loadStartUrl();
                reloadLayout.setVisibility(View.GONE);
            }
        });
        // The WebView stays hidden behind the progress bar until the first onPageFinished calls
        // showWebView.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        webViewClient = new WebPageClient();
        chromeClient = new WebChromeHandler();

        // setup webview
        // support file download
        webView.setDownloadListener(new DownloadStarter());
        // support save password and auto complete
        webView.getSettings().setSaveFormData(true);
        // support dom storage
        webView.getSettings().setDomStorageEnabled(true);
        // support database storage
        webView.getSettings().setDatabaseEnabled(true);
        //support application cache
        webView.getSettings().setAppCacheEnabled(true);

        // support JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        try {
            // Replaces the whole default user agent with a fixed name plus the installed
            // versionName; if the package lookup fails, the WebView keeps its default agent.
            webView.getSettings().setUserAgentString(String.format("AppnameWandu/Android/%s",
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Gives the WebView focus on touch so input fields in the page can take keyboard input;
        // returning false leaves the touch to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(webViewClient);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setWebChromeClient(chromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages may not load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.common_title_bar_left_button: {
                goBackOrFinish();
                break;
            }
            case R.id.common_title_bar_right_button: {
                // A schema supplied by the page takes priority over sharing; without one,
                // shareMode picks image or link sharing.
                if (!TextUtils.isEmpty(rightSchema)) {
                    SchemaRouter.openSchema(this, rightSchema);
                } else {
                    if (shareMode == shareModeImage) {
                        ShareHelper.getInstance().shareImageWithListener(this, shareImageUrl, shareCallback);
                    } else if (shareMode == shareModeText) {
                        // Each field falls back in turn: the title to the page title and then the
                        // default resource string, the content to the default resource, and the
                        // link to a fixed app-store link.
                        ShareHelper.getInstance().shareLinkWithDisplay(this, !TextUtils.isEmpty(shareTitle) ? shareTitle : (!TextUtils.isEmpty(webView.getTitle()) ? webView.getTitle() : getResources().getString(R.string.default_share_title)), !TextUtils.isEmpty(shareContent) ? shareContent : getResources().getString(R.string.default_share_content), !TextUtils.isEmpty(shareUrl) ? shareUrl : "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirenix.app000005", shareIcon, shareCallback);
                    }
                }
                break;
            }
            case R.id.common_title_bar_right_button_text: {
                SchemaRouter.openSchema(this, rightSchema);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(!awaitingPayReturn || paySign == null){
            goBackOrFinish();
        }
    }

    /**
     * History is cleared after the start page loads, so back on the start page finishes the
     * activity instead of going to an earlier page.
     */
    private void goBackOrFinish() {
        if (this.webView != null) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void showWebView(){
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showErrorView(){
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        // Stays set until loadStartUrl runs again, from the reload button or after login.
        loadFailed = true;
    }

    /**
     * Passes every download to whichever app handles ACTION_VIEW for the URL instead of
     * downloading inside the WebView; the user agent, size and type arguments are not used.
     */
    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    final class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;

            // While a pay_sign is held and the current page is the app_pay page, every navigation
            // is swallowed, which keeps that page in place until checkPayOrder clears paySign.
            if (paySign != null && webView.getUrl().contains("/user/app_pay")) {
                ret = true;
            }
            else if (url == null) {
                ret = false;
            } else if (url.startsWith("intent://")) {
                try {
                    // BROWSABLE is required and the page's component and selector are cleared, so
                    // the intent resolves only by its action, data and categories; a parse failure
                    // or missing handler is logged and the URL is still consumed.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ret = true;
            } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                // Only the weixin pay scheme arms the pay-return check; the alipays scheme just
                // opens the external app.
                if(url.contains("weixin://wap/pay")){
                    awaitingPayReturn = true;
                }
                ret = true;

            } else if (url.startsWith("tel") || url.startsWith("mailto")) {
                // Matched by prefix only, and the link is handed to the system viewer rather than
                // loaded as a page.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                ret = true;
            } else if (url.startsWith("wandu://google_pay")) {
                DeepLinkSchema schema = DeepLinkSchema.parse(url);
                // A null parse result still consumes the URL, so nothing is loaded and no purchase
                // starts.
                if (schema != null) {
                    String sku = schema.getParamOrDefault("google_type", "none");
                    String type = schema.getParamOrDefault("payment_type", "inapp");
                    GooglePayManager.getInstance().launchGooglePurchase(WebshellActivity.this, sku, type);
                }
                ret = true;
            } else if (url.startsWith("wandu://")) {
                DeepLinkSchema schema = null;
                // A parse error is logged and leaves schema null; the URL is then consumed without
                // any action.
                try {
                    schema = DeepLinkSchema.parse(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (schema != null) {
                    String host = schema.getHost();
                    // Each host is a command from the page that stores state or acts at once; any
                    // unknown host goes to SchemaRouter with the full URL.
                    if (host.equals("setRightButton")) {
                        String title = schema.getParam("title");
                        if (!TextUtils.isEmpty(title)) {
                            rightButtonText.setText(title);
                            rightButtonText.setVisibility(View.VISIBLE);
                        }
                        // Without a title, the text button keeps its current text and visibility,
                        // but the schema is still replaced.
                        rightSchema = schema.getParam("schema");
                    } else if (host.equals("setShareImg")) {
                        shareMode = shareModeImage;
                        shareImageUrl = schema.getParam("imgurl");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (host.equals("setShare")) {
                        shareMode = shareModeText;
                        shareTitle = schema.getParam("title");
                        shareContent = schema.getParam("content");
                        shareUrl = schema.getParam("shareurl");
                        shareIcon = schema.getParam("icon");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (host.equals("share")) {
                        // Shares at once using the link's own fields, falling back to the default
                        // resource strings and the fixed link; unlike the right button, it never
                        // falls back to the page title.
                        ShareHelper.getInstance().shareLinkWithDisplay(WebshellActivity.this, !TextUtils.isEmpty(schema.getParam("title")) ? schema.getParam("title") : getResources().getString(R.string.default_share_title), !TextUtils.isEmpty(schema.getParam("content")) ? schema.getParam("content") : getResources().getString(R.string.default_share_content), !TextUtils.isEmpty(schema.getParam("shareurl")) ? schema.getParam("shareurl") : "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirenix.app000005", schema.getParam("icon"), shareCallback);
                    } else if (host.equals("close")) {
                        WebshellActivity.this.finish();
                    } else if (host.equals("setSwipeEdgeSize")) {
                        // size must parse as an int; otherwise parseInt throws
                        // NumberFormatException.
                        int edgeSize = Integer.parseInt(schema.getParam("size"));
                        getSwipeBackLayout().setEdgeSize(edgeSize);
                    } else if (host.equals("loadRewardedVideoAd")) {
                        String adUnitId = schema.getParam("adUnitId");
                        loadRewardedAd(adUnitId);
                    } else if (host.equals("showRewardedVideoAd")) {
                        String adUnitId = schema.getParam("adUnitId");
                        // taskKey is set before showing the ad so the reward callback's
                        // completeTask sends this task.
                        taskKey = schema.getParam("task_key");
                        showRewardedAd(adUnitId);
                    } else {
                        SchemaRouter.openSchema(WebshellActivity.this, url);
                    }
                }
                ret = true;
            } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                // Also watches for a navigation whose URL embeds the return link: everything after
                // the last "pay_sign=" up to the next "&" becomes paySign. For
                // ".../awake?pay_sign=ab12&t=1", the last split part is "ab12&t=1" and the inner
                // split gives "ab12".
                if(awaitingPayReturn && url.contains("chunhua://awake?pay_sign=")){
                    String parts[] = url.split("pay_sign=");
                    if(parts.length > 1){
                        paySign = parts[parts.length - 1].split("&")[0];
                    }
                }
                // The default WebViewClient returns false here, so http and https pages load in
                // this WebView.
                ret = super.shouldOverrideUrlLoading(view, url);
            } else {
                // Any other scheme is left for the WebView to handle.
                ret = false;
            }

            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The WebView is revealed first; the 404-title check that follows may hide it again
            // and show the reload layout.
            showWebView();

            String title = webView.getTitle();
            if("404 Page Not Found".equals(title)){
                showErrorView();
            }

            if(loadFailed){
                titleView.setText("加载失败");
            }
            else if(!TextUtils.isEmpty(title) && !title.contains(".") && titleView != null){
                titleView.setText(title);
            }

            // Runs after every finished load, including error pages and history steps.
            webView.loadUrl("javascript:do_share()");
            webView.loadUrl("javascript:set_right_button()");

            loading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any error reported through this callback shows the reload view.
            showErrorView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // On older versions the request cannot tell the main frame from subresources, so every
            // HTTP error shows the reload view; from Lollipop on, only main-frame errors do.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }
            else{
                showErrorView();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs once for each loadStartUrl: the first history update after the start load wipes
            // the earlier entries, leaving the start page at the bottom of the back stack.
            if(clearHistoryPending){
                clearHistoryPending = false;
                webView.clearHistory();
            }
        }
    }

    class WebChromeHandler extends WebChromeClient {

        public WebChromeHandler() {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Uses the same dot rule as onPageFinished; a 404 title switches to the failure text,
            // but only onPageFinished shows the error view.
            if(!title.contains(".")){
                titleView.setText(title);
            }
            if("404 Page Not Found".equals(title)){
                titleView.setText("加载失败");
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Splits the query on "&" and each pair on "=", keeping the first two pieces. For
     * "a?x=1&y&z=2=5" it yields x→1, y→"" and z→2; the text after the second "=" is dropped. A
     * repeated key keeps its last value, and a URL without a query gives an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> mapRequest = new HashMap<>();

        String strUrlParam = extractQuery(url);
        if (strUrlParam == null) {
            return mapRequest;
        }

        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String s : arrSplit) {
            String[] arrSplitEqual = s.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    //获取URL中键值的那段字符串
    private static String extractQuery(String strURL) {
        // Returns the text between the first and second "?", or null when there is none or the
        // trimmed URL is a single character. A trailing "?" also gives null, because split drops
        // trailing empty strings. "a?x=1?y" gives "x=1". strURL must not be null.
        String strAllParam = null; //声明返回值保存键值对
        //去掉字符串前后的空白符
        String s = strURL.trim();

        String[] arrSplit = s.split("[?]");
        if (s.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(AccountObtainEvent accountObtainEvent) {
        // Reloads the start page after login so it is requested again with freshly filled common
        // parameters.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadStartUrl();
        }
    }

    /*充值成功返回的结果监听*/
    public void onEventMainThread(PayResultEvent payResultEvent) {
        if (payResultEvent.status == PayResultEvent.PayResultStatus.SUCCESS) {
            // The page is told through pay_success three seconds later; the activity finishes only
            // if it is on the app_pay page, and otherwise it stays open.
            showLoadingDialog();
            /*充值成功的时候，停留三秒后，需要自动关闭，返回之前的web页*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:pay_success()");
                    if (webView.getUrl().contains("/user/app_pay")) {
                        finish();
                    }
                    hideLoadingDialog();
                }
            }, 3000);
        }
    }

    public void onEventMainThread(ShareSuccessEvent shareSuccessEvent) {
        webView.loadUrl("javascript:share_success()");
    }

    /**
     * Success and cancel both report share_success to the page; errors are not reported.
     */
    ShareHelper.ShareResultListener shareCallback = new ShareHelper.ShareResultListener() {
        @Override
        public void onShareSuccess() {
            webView.loadUrl("javascript:share_success()");
        }

        @Override
        public void onShareError() {

        }

        @Override
        public void onCancel() {
            webView.loadUrl("javascript:share_success()");
        }
    };

    /**
     * Static, so the value is shared with every instance and outlives this one. It is set when the
     * weixin pay app is launched and cleared in onCreate or once onResume schedules the check.
     */
    private static boolean awaitingPayReturn;
    boolean clearHistoryPending;
    ArrayList<String> items = new ArrayList<>();
    /**
     * The order signature taken from the return URL. Non-null means a check is pending or running,
     * and checkPayOrder's onFinish clears it whatever the outcome.
     */
    private static String paySign;

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to the ad only once it is loaded.
        if (rewardedAd.isLoaded()) {
            rewardedAd.resume(this);
        }
        super.onResume();
        // Returning from the external pay app triggers one order check. awaitingPayReturn is
        // cleared at once, so a second resume does not schedule another check, and the check runs
        // after 3000 ms behind a loading dialog.
        if(awaitingPayReturn && paySign != null){
            awaitingPayReturn = false;
            showLoadingDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPayOrder();
                }
            }, 3000);
        }
    }

    @Override
    public void onPause() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.pause(this);
        }
        super.onPause();
    }

    private void checkPayOrder(){
        HashMap<String, String> params = new HashMap<>();
        // An empty pay_sign is sent if paySign was cleared before the delayed check ran.
        params.put("pay_sign", paySign == null ? "" : paySign);

        new ConnInfoApi("/v2/pay/check_order").get(params, new SimpleCallback() {
            @Override
            public void onSuccess() {
                // On the app_pay page, the page is told and the activity closes; elsewhere only a
                // toast is shown. onFinish runs after both success and failure.
                if (webView.getUrl().contains("/user/app_pay")) {
                    webView.loadUrl("javascript:pay_success()");
                    finish();
                }
                else{
                    ToastUtils.show("充值成功");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
                paySign = null;
            }
        });
    }

    private void completeTask(){
        HashMap<String, String> params = new HashMap<>();
        params.put("task_key", taskKey == null ? "" : taskKey);

        new ConnInfoApi("/task/complete_task").get(params, new SimpleCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("领取奖励成功");
                MobclickAgent.onEvent(WebshellActivity.this, "TASK_RECEIVE_AWARD");
                // Reloads the page so it reflects the task the server just recorded.
                webView.reload();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // Loading about:blank stops the current page's scripts and media. The finally block
            // makes sure the superclass, the account manager and EventBus are still called if this
            // throws.
            webView.loadUrl("about:blank");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            super.onDestroy();
            AccountManager.getInstance().onWebPageClosed();
            EventBus.getDefault().unregister(this);
        }
        // destroy rewards ad
        rewardedAd.destroy(this);
    }
}
