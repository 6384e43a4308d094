/*
 * Reports page-load outcomes to native code: a finished load passes its URL, while an error passes
 * nothing.
 */
package quarovo.hades;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NemesisAndroidWebViewClient extends WebViewClient
{
    long NemesisWebView;

    @Override
    public void onPageFinished(WebView webView, String url)
    {
        FinishCallback(url);
    }

    /**
     * This older four-argument overload is used, and its code, message and url are dropped before
     * the native call.
     */
    @Override
    public void onReceivedError(WebView webView, int code, String message, String url)
    {
        ErrorCallback();
    }

    native void ErrorCallback();
    native void FinishCallback(String url);
}
