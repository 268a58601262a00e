package com.sk.ui.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.sk.basectrl.ISKBaseProperty;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.constants.SK_CELL_EVENT;

import java.net.URISyntaxException;

public class SKWebView extends SKCellView implements ISKBaseProperty {

    private static String TAG = SKWebView.class.getSimpleName();

    private String currentUrl;

    private int nCtrlID;

    private WebView mWebView;

    private String preUrl;


    /**
     * Shared by loadWebPageWithString and init. It reads currentUrl and nCtrlID, so navigation
     * events go to whichever control ID was last passed to loadWebPageWithString.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            if (s.startsWith("intent://platformapi/startapp")) {
                Log.d("===支付===" , s);

                Intent intent = null;
                try {
                    // Component and selector are cleared and BROWSABLE is added, so the Intent is
                    // resolved only by the system's matching of its action, data and category. If
                    // parsing fails or no activity matches, the stack trace is printed and the
                    // method still returns true, so the WebView does not load the URL.
                    intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.getContext().startActivity(intent);
                    return true;

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // The new URL is pushed to the control's text before loading, so the engine sees
                // the address before the NAVIGATE event arrives.
                currentUrl = s;
                SKControl.SetCtrlText(nCtrlID, currentUrl);

                webView.loadUrl(currentUrl);
                sendCellCtrlEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ACTIVEX_NAVIGATE);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            sendCellCtrlEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ACTIVEX_LOADCOMPLETE);
        }
    };

    public SKWebView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.sk_webview, this, true);
        // Every other method uses mWebView, so it is only usable after this lookup in the inflated
        // layout.
        mWebView = (WebView) findViewById(R.id.webview);
        init();
    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        super.initWithCellCtrl(clCtrl);
    }

    /**
     * 加载请求url
     *
     * @param urlString
     */
    public void loadWebPageWithString(String urlString, int nCtrlId) {
        currentUrl = urlString;
        nCtrlID = nCtrlId;
        // Equal URLs are skipped: loading "a" twice triggers one load. urlString must not be null,
        // since equals is called on it. nCtrlID is updated even when the load is skipped.
        if (!currentUrl.equals(preUrl)) {
            preUrl = currentUrl;
            mWebView.loadUrl(urlString);
            mWebView.setWebViewClient(mWebViewClient);
        }
    }

    /**
     * Applies the settings and attaches the client, the touch listener and the script bridge, then
     * loads whatever currentUrl holds at this point.
     */
    private void init() {
        Log.d(TAG, "show the page: " + currentUrl);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        mWebView.loadUrl(currentUrl);
        mWebView.setWebViewClient(mWebViewClient);

        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mWebView.addJavascriptInterface(new SKJSSink(this), "SKAndroid");
    }

    public void SkInvoke(String strEventType, String strParam) {
        Log.i("SKWebView", strEventType + "  " + strParam);
        // The payload is stored in the engine's data cache under this control's ID before the
        // event is sent, so a handler of the CUSTOM event can read it from there.
        SKCynoDex.SetActiveXDataCache(nCtrlID, strParam);
        sendCellCtrlEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ACTIVEX_CUSTOM);
    }


    private void sendCellCtrlEvent(int eventID) {
        SKEventParam cellEvent = new SKEventParam();
        // Every event carries the currently active BU ID from GlobalData, not one stored by this
        // view.
        cellEvent.setCellBUId(GlobalData.getInstance().getCurActiveBUID());
        cellEvent.setControlId(nCtrlID);
        cellEvent.setEvent(eventID);
        SKCynoDex.HandleCellCtrlEvent(cellEvent);
    }

    @Override
    public void RecycleRes() {

    }

    public String getUrl() {
        return currentUrl;
    }

    /**
     * Only stores the value; nothing is loaded until init or loadWebPageWithString runs.
     */
    public void setUrl(String urlString) {
        currentUrl = urlString;
    }

}
