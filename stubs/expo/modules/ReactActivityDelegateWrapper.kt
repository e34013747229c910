// Stand-in for Expo's ReactActivityDelegateWrapper: no Expo lifecycle listeners run on a JVM, so it
// hands the activity's start to the wrapped delegate.
package expo.modules

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  isNewArchitectureEnabled: Boolean,
  private val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, null) {
  /**
   * Forwards only the start; Expo's wrapper also forwards later lifecycle calls.
   */
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun getLoadedApp(): String? = delegate.loadedApp
}
