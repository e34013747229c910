/*
 * Robolectric tests that call the ChromeCustomTabs module through its definition, as JavaScript
 * would. Each test gets a fresh activity and a module bound to an AppContext over it. The helper
 * launch returns the tab intent that a launchCustomTab call starts, button takes that tab's
 * toolbar PendingIntent, and receive hands a broadcast straight to the toolbar receiver.
 */
package expo.modules.chromecustomtabs

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.browser.customtabs.CustomTabsIntent.*
import expo.modules.kotlin.AppContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ChromeCustomTabsModuleTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val module = ChromeCustomTabsModule().apply { appContext = AppContext(activity) }
  private val definition = module.definition()

  private fun launch(initialUrl: String, nextUrl: String): Intent {
    definition.call("launchCustomTab", initialUrl, nextUrl)
    // nextStartedActivity removes the intent it returns, so each launch yields its own tab.
    return shadowOf(activity).nextStartedActivity
  }

  private fun button(tab: Intent) = tab.getParcelableExtra<PendingIntent>(EXTRA_REMOTEVIEWS_PENDINGINTENT)!!

  /**
   * Skips the PendingIntent and delivers the broadcast synchronously, with the application as
   * context.
   */
  private fun receive(action: String, nextUrl: String) =
    CustomTabBottomToolbarBroadcastReceiver().onReceive(getApplication(), Intent(action).putExtra("nextUrl", nextUrl))

  @Test
  fun testLinkAnswers() {
    assertEquals("ChromeCustomTabs", definition.name)
    assertEquals("Module is linked!", definition.call("testLink"))
  }

  @Test
  fun launchOpensTabWithToolbarWhoseButtonCarriesLatestNextUrl() {
    val tab = launch("http://a", "http://b")
    assertEquals(Intent.ACTION_VIEW, tab.action)
    assertEquals("http://a", tab.dataString)
    assertEquals(SHOW_PAGE_TITLE, tab.getIntExtra(EXTRA_TITLE_VISIBILITY_STATE, -1))
    assertNotNull(tab.extras!!.get(EXTRA_REMOTEVIEWS))
    assertArrayEquals(intArrayOf(R.id.ct_toolbar_next), tab.getIntArrayExtra(EXTRA_REMOTEVIEWS_VIEW_IDS))
    val next = shadowOf(button(tab)).savedIntent
    assertEquals("action_skip", next.action)
    assertEquals(CustomTabBottomToolbarBroadcastReceiver::class.java.name, next.component!!.className)
    assertEquals("http://b", next.getStringExtra("nextUrl"))

    // The first tab's PendingIntent now sees the second launch's nextUrl, so a button pressed in
    // an older tab opens the latest nextUrl.
    launch("http://c", "http://d")
    assertEquals("http://d", shadowOf(button(tab)).savedIntent.getStringExtra("nextUrl"))
  }

  @Test
  fun launchWithoutActivityFails() {
    // launchCustomTab reads module.appContext at call time, so swapping in a context with no
    // activity after the definition was built still makes it throw.
    module.appContext = AppContext(null)
    val error = runCatching { definition.call("launchCustomTab", "http://a", "http://b") }.exceptionOrNull()
    assertEquals("No current activity available", error!!.message)
  }

  @Test
  fun toolbarButtonOpensNextUrlWithoutToolbar() {
    button(launch("http://a", "http://b")).send()
    // Idling the main looper delivers the sent broadcast. The receiver then opens nextUrl from the
    // stored activity, so it needs no new task and attaches no toolbar.
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(activity).nextStartedActivity
    assertEquals("http://b", next.dataString)
    assertNull(next.extras!!.get(EXTRA_REMOTEVIEWS))
    assertEquals(0, next.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test
  fun receiverWithoutStoredActivityStartsNewTask() {
    // With the static currentActivity cleared, the receiver starts from the application context,
    // where Android requires FLAG_ACTIVITY_NEW_TASK.
    ReflectionHelpers.setStaticField(ChromeCustomTabsModule::class.java, "currentActivity", null)
    receive("action_skip", "http://b")
    val next = shadowOf(getApplication()).nextStartedActivity
    assertEquals("http://b", next.dataString)
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test
  fun receiverIgnoresEmptyUrlAndOtherActions() {
    // Neither an empty nextUrl nor an action other than action_skip starts anything.
    receive("action_skip", "")
    receive("other", "http://b")
    assertNull(shadowOf(getApplication()).nextStartedActivity)
  }

  @Test
  fun webViewFillsViewLoadsUrlAndReportsEachPage() {
    val view = definition.view!!.createView(activity, module.appContext) as ChromeCustomTabsView
    definition.view!!.setProp(view, "url", "http://a")
    val webView = view.webView
    assertSame(webView, view.getChildAt(0))
    assertEquals(MATCH_PARENT, webView.layoutParams.width)
    assertEquals(MATCH_PARENT, webView.layoutParams.height)
    assertEquals("http://a", shadowOf(webView).lastLoadedUrl)

    // Each finished page sends its own onLoad event with that page's url, and the view's
    // AppContext records them in order.
    shadowOf(webView).webViewClient.onPageFinished(webView, "http://a")
    shadowOf(webView).webViewClient.onPageFinished(webView, "http://b")
    assertEquals(listOf("onLoad" to mapOf("url" to "http://a"), "onLoad" to mapOf("url" to "http://b")), module.appContext.sentEvents)
  }
}
