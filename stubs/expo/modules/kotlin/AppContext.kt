// Stand-in for the Expo modules runtime's AppContext: no JavaScript engine runs on a JVM, so the
// host's side gives it the current activity and reads the events that views send to JavaScript.
package expo.modules.kotlin

import android.app.Activity

class AppContext(val currentActivity: Activity?) {
  val sentEvents = mutableListOf<Pair<String, Map<String, Any>>>()

  fun sendEvent(name: String, body: Map<String, Any>) {
    sentEvents += name to body
  }
}
