// Stand-in for the Expo modules runtime's views: no renderer runs on a JVM, so the host's side
// creates a registered view and sets its props by name, as mounting it from JavaScript would.
package expo.modules.kotlin.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext
import kotlin.reflect.KClass

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context)

class ViewDefinitionBuilder<T : View>(private val type: KClass<T>) {
  private val props = mutableMapOf<String, (T, Any?) -> Unit>()

  @Suppress("UNCHECKED_CAST")
  fun <P> Prop(name: String, body: (T, P) -> Unit) {
    // Unchecked cast; Expo's runtime first converts the JavaScript value to the prop's type.
    props[name] = { view, value -> body(view, value as P) }
  }

  // Events reach the host's side through AppContext; the names only declare them.
  fun Events(vararg names: String) {}

  fun createView(context: Context, appContext: AppContext): T =
    type.java.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext)

  @Suppress("UNCHECKED_CAST")
  fun setProp(view: View, name: String, value: Any?) = props.getValue(name)(view as T, value)
}
