// Stand-in for the Expo modules runtime's view events: no JavaScript engine runs on a JVM, so an
// event, named after its property, goes to the host's side through the view's AppContext.
package expo.modules.kotlin.viewevent

import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KProperty

fun interface ViewEventCallback<T> {
  operator fun invoke(arg: T)
}

class MapEventDispatcher {
  operator fun getValue(thisRef: ExpoView, property: KProperty<*>) =
    ViewEventCallback<Map<String, Any>> { thisRef.appContext.sendEvent(property.name, it) }
}
