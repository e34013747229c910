/*
 * Runs the app's start once under Robolectric and prints each step: the component MainActivity
 * renders, testLink's answer, the tab launchCustomTab opens, the page its toolbar button opens,
 * and the load events the module's web view sends. The URLs come from the initialUrl and nextUrl
 * system properties. The module and the view it creates share one AppContext, so its recorded
 * events are what the page loads sent.
 */
package com.obmetra.news.alap

import android.app.PendingIntent
import android.os.Looper
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_REMOTEVIEWS_PENDINGINTENT
import expo.modules.chromecustomtabs.ChromeCustomTabsModule
import expo.modules.chromecustomtabs.ChromeCustomTabsView
import expo.modules.kotlin.AppContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The README's start, run by name only: Android launches MainActivity, then JavaScript's part.
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    val initialUrl = System.getProperty("initialUrl")
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    println("MainActivity renders: ${activity.reactActivityDelegate.loadedApp}")
    val appContext = AppContext(activity)
    val module = ChromeCustomTabsModule().apply { this.appContext = appContext }.definition()
    println("testLink: ${module.call("testLink")}")

    module.call("launchCustomTab", initialUrl, System.getProperty("nextUrl"))
    val tab = shadowOf(activity).nextStartedActivity
    println("launchCustomTab opened: ${tab.action} ${tab.data}")
    // Sending the button posts a broadcast, and idling the main looper delivers it, so the page it
    // opens has started before it is read.
    tab.getParcelableExtra<PendingIntent>(EXTRA_REMOTEVIEWS_PENDINGINTENT)!!.send()
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(activity).nextStartedActivity
    println("toolbar button opened: ${next.action} ${next.data}")

    val view = module.view!!.createView(activity, appContext) as ChromeCustomTabsView
    module.view!!.setProp(view, "url", initialUrl)
    shadowOf(view.webView).webViewClient.onPageFinished(view.webView, initialUrl)
    println("JavaScript received: ${appContext.sentEvents}")
  }
}
