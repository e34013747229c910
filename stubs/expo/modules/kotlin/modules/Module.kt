// Stand-in for the Expo modules runtime's module definition: no JavaScript engine or module
// registry runs on a JVM, so a definition keeps its functions and view by name, and the host's side
// calls them as JavaScript would.
package expo.modules.kotlin.modules

import android.view.View
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ViewDefinitionBuilder
import kotlin.reflect.KClass

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  private val functions = mutableMapOf<String, (Array<out Any?>) -> Any?>()
  var name: String? = null
  var view: ViewDefinitionBuilder<*>? = null
    private set

  fun Name(name: String) {
    this.name = name
  }

  fun <R> Function(name: String, body: () -> R) {
    // Drops any call arguments; Expo's Function also takes bodies with parameters.
    functions[name] = { body() }
  }

  // Runs at once; an exception from the body is what rejects JavaScript's promise.
  @Suppress("UNCHECKED_CAST")
  fun <R, P0, P1> AsyncFunction(name: String, body: (P0, P1) -> R) {
    // Unchecked, erased casts; Expo converts and checks each argument.
    functions[name] = { args -> body(args[0] as P0, args[1] as P1) }
  }

  fun <T : View> View(type: KClass<T>, block: ViewDefinitionBuilder<T>.() -> Unit) {
    view = ViewDefinitionBuilder(type).apply(block)
  }

  fun call(name: String, vararg args: Any?) = functions.getValue(name)(args)
}
