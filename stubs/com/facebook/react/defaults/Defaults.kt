// Stand-ins for React Native's defaults: nothing loads the New Architecture on a JVM, so Fabric
// stays off and changes nothing.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

object DefaultNewArchitectureEntryPoint {
  const val fabricEnabled = false
}

/**
 * fabricEnabled is ignored; React Native's delegate reports it as whether Fabric is on.
 */
open class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
