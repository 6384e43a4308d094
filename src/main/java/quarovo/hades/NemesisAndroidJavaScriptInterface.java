/*
 * Exposes Report and Update to page JavaScript and passes each string unchanged to a native
 * callback, on a WebView background thread rather than the UI thread.
 */
package quarovo.hades;

import android.webkit.JavascriptInterface;

class NemesisAndroidJavaScriptInterface
{
    long NemesisWebView;

    @JavascriptInterface
    public void Report(String cause)
    {
        ReportCallback(cause);
    }

    @JavascriptInterface
    public void Update(String data)
    {
        UpdateCallback(data);
    }

    native void ReportCallback(String cause);
    native void UpdateCallback(String data);
}
