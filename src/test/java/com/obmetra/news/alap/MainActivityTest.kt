/*
 * Robolectric tests of MainActivity's full start: its theme, the component its delegate loads, and
 * what a back press does by SDK level and by whether the activity is its task's root.
 */
package com.obmetra.news.alap

import android.os.Build
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun startAppliesAppThemeAndRendersMain() {
    val activity = start()
    assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
    assertEquals("main", activity.reactActivityDelegate.loadedApp)
  }

  @Test
  fun backOnSFinishes() {
    val activity = start()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
    assertFalse(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun backOnRMovesRootTaskToBackElseFinishes() {
    // Set before either activity is built, so both see R when they handle the back press.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    val root = start()
    root.onBackPressed()
    assertTrue(shadowOf(root).isTaskMovedToBack)
    assertFalse(root.isFinishing)

    val other = start()
    // Robolectric treats an activity as its task's root by default, so only this one takes the
    // finishing path.
    shadowOf(other).setIsTaskRoot(false)
    other.onBackPressed()
    assertFalse(shadowOf(other).isTaskMovedToBack)
    assertTrue(other.isFinishing)
  }
}
