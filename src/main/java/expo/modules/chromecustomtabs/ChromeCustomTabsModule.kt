package expo.modules.chromecustomtabs

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews

import androidx.browser.customtabs.CustomTabsIntent

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * ChromeCustomTabsModule: Sets up context to launch a Chrome Custom Tab (CCT)
 */
class ChromeCustomTabsModule : Module() {
  /**
   * Define the functions of this module.
   */
  override fun definition() = ModuleDefinition {
    // Sets the name of the module that JavaScript code will use to refer to the module. Takes a string as an argument.
    // Can be inferred from module's class name, but it's recommended to set it explicitly for clarity.
    // The module will be accessible from `requireNativeModule('ChromeCustomTabs')` in JavaScript.
    Name("ChromeCustomTabs")

    /**
     * Synchronous function that will return if this module is linked.
     */
    Function("testLink") {
      return@Function "Module is linked!"
    }

    /**
     * Launches a new Chrome Custom Tab with the specified URL
     * @param initialUrl The URL to open.
     * @param nextUrl The URL opened by the bottom toolbar button.
     */
    AsyncFunction("launchCustomTab") { initialUrl: String, nextUrl: String ->
        val activity = appContext.currentActivity
          ?: throw IllegalStateException("No current activity available")

        Log.d("CCTModule", "Launching CCT - initialUrl: $initialUrl, nextUrl: $nextUrl")

        // store nextUrl inside the pending intent
        val nextIntent = Intent(activity, CustomTabBottomToolbarBroadcastReceiver::class.java)
            .setAction("action_skip")
            .putExtra("nextUrl", nextUrl)
        // Request code 2 and FLAG_UPDATE_CURRENT make every launch reuse one PendingIntent and
        // overwrite its nextUrl extra, so a button in an earlier tab opens the latest nextUrl.
        // From Android 12 a mutability flag is required.
        val pendingNext: PendingIntent = PendingIntent.getBroadcast(
            activity,
            2,
            nextIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // secondary toolbar button (icon) only
        val secondaryToolbarView = RemoteViews(activity.packageName, R.layout.custom_tab_toolbar)
        // The click target must also appear in the clickable ids passed to
        // setSecondaryToolbarViews, or the tap does not fire pendingNext.
        secondaryToolbarView.setOnClickPendingIntent(R.id.ct_toolbar_next, pendingNext)

        val cct = CustomTabsIntent.Builder()
          .setShowTitle(true)
          .setSecondaryToolbarViews(secondaryToolbarView,
          intArrayOf(R.id.ct_toolbar_next),
          pendingNext)
          .build()


        // Launch CCT
        currentIntent = cct
        // Kept so the receiver can launch the next tab from an activity context instead of needing
        // a new task.
        currentActivity = activity
        // The activity context lets launchUrl start the tab without FLAG_ACTIVITY_NEW_TASK.
        currentIntent?.launchUrl(activity, Uri.parse(initialUrl))
    }

    View(ChromeCustomTabsView::class) {
      Prop("url") { view: ChromeCustomTabsView, url: String ->
        view.webView.loadUrl(url)
      }
      Events("onLoad")
    }
  }

  companion object {
      // Shared state to track current CCT activity and intent
      var currentActivity: Activity? = null
          /**
           * Only this module writes the shared state; the receiver reads it.
           */
          private set
      var currentIntent: CustomTabsIntent? = null
          private set
  }
}
