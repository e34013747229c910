/*
 * The WebView is built with the view, sized to fill it and added in init; the module's url prop
 * loads pages into it, and its client turns each finished load into an onLoad event.
 */
package expo.modules.chromecustomtabs

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.MapEventDispatcher
import expo.modules.kotlin.viewevent.ViewEventCallback
import expo.modules.kotlin.views.ExpoView

// View hosting a WebView that reports finished page loads through onLoad.
class ChromeCustomTabsView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
  private val onLoad: ViewEventCallback<Map<String, Any>> by MapEventDispatcher()
  internal val webView = WebView(context).apply {
    layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.MATCH_PARENT
    )
    webViewClient = object : WebViewClient() {
      // The payload is a single-key map, so JavaScript receives an event whose url is the page
      // that just finished loading.
      override fun onPageFinished(view: WebView, url: String) {
        onLoad(
          mapOf(
            "url" to url
          )
        )
      }
    }
  }

  init {
    addView(webView)
  }
}
