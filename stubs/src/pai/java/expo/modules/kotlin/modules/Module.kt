// Stand-in for Expo modules core's native module (expo.modules.kotlin.modules.Module), part of the Expo host, an
// engine not in the tree: a module describes itself in definition(); its app context has no React context, as no
// React Native host runs here, and an event it sends has no JavaScript listener, so it is logged.
package expo.modules.kotlin.modules

import android.content.Context
import android.util.Log

abstract class Module {
    val appContext = AppContext()

    abstract fun definition(): ModuleDefinitionData

    fun sendEvent(name: String, body: Map<String, Any?>) {
        Log.d("ExpoModule", "event $name without a JavaScript listener: $body")
    }
}

class AppContext {
    val reactContext: Context? = null
}
