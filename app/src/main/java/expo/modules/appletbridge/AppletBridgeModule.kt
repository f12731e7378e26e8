/*
 * Exposes a module named "AppletBridge" that carries string messages from JavaScript into an
 * AIBridge through an ExpoAIBridgePort, and sends the bridge's replies back as EVENT_FINISH
 * events. OnCreate builds the port and the bridge, registers activity lifecycle callbacks on the
 * Application, and registers the Application in the bridge context with RefType.WEAK. Each time an
 * activity resumes, its decor view becomes the bridge's engine view. Either a resume or a
 * postMessage call may come first, and whichever does starts the bridge through ensureStart.
 * OnDestroy unregisters the callbacks, releases the bridge and clears isStart.
 */
package expo.modules.appletbridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View

import com.bytedance.ai.bridge.AIBridge
import com.bytedance.ai.bridge.context.RefType
import com.bytedance.ai.bridge.utils.CacheHandle

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.lang.ref.WeakReference

class AppletBridgeModule : Module() {
  companion object {
    private const val EVENT_FINISH = "__APPLET_BRIDGE__"
    private const val TAG = "AppletBridgeModule"
  }

  /**
   * Both stay null until OnCreate, and every use goes through "?.", so calls made before OnCreate
   * do nothing.
   */
  private var bridgePort: ExpoAIBridgePort? = null
  private var bridge: AIBridge? = null

  /**
   * Holds the most recently created or resumed activity.
   */
  private var currentActivity: Activity? = null;
  private var currentView: View? = null;
  private var isStart = false;

  private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, p1: Bundle?) {
        currentActivity = activity;

        Log.e(TAG, "===onActivityCreated: $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one, so destroying an older
        // activity leaves a newer tracked one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }

        Log.e(TAG, "===onActivityDestroyed: $activity")
    }

    override fun onActivityPaused(activity: Activity) {
       
    }

    override fun onActivityResumed(activity: Activity) {
        Log.e(TAG, "===onActivityResumed: $activity")

        currentActivity = activity;
        val decorView = activity.window.decorView;

        // The view is set before ensureStart, so on the first resume the bridge gets a view before
        // it is started.
        bridge?.setEngineView(decorView);

        ensureStart()

        currentView = decorView;
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        
    }

    override fun onActivityStarted(activity: Activity) {
       
    }

    override fun onActivityStopped(activity: Activity) {
       
    }
  }

  // Starts the bridge on the port only once until the module is destroyed.
  @Synchronized
  private fun ensureStart() {
    if (!isStart) {
        isStart = true;
        bridgePort?.let {
            bridge?.start(it)
        }
    }
  }

  override fun definition() = ModuleDefinition {
    Name("AppletBridge")
    Events(EVENT_FINISH)

    AsyncFunction("postMessage") { szMsg: String ->
        Log.d(TAG, "onPostMessage: $szMsg")

        // A message can arrive before any activity has resumed, so this path also starts the
        // bridge before handing the string to the port.
        ensureStart();

        bridgePort?.postMessage(szMsg)
    }

    OnCreate {
        Log.d(TAG, "OnCreate")
        
        // The port holds the module only weakly, so the port does not keep the module alive.
        bridgePort = ExpoAIBridgePort(CacheHandle(), WeakReference(this@AppletBridgeModule))
        bridge = AIBridge()
        appContext.reactContext?.applicationContext?.let {
            // If the context is not an Application, no callbacks are registered, and only
            // postMessage can start the bridge.
            val application = it as? Application
            if (application != null) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                Log.d(TAG, "registerActivityLifecycleCallbacks");

                bridge?.bridgeContext?.let { ctx ->
                    ctx.registerObject(Application::class.java, application, RefType.WEAK);
                }
            }
        }
    }

    OnDestroy {
        Log.d(TAG, "OnDestroy")
        appContext.reactContext?.applicationContext?.let {
            val application = it as? Application
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                Log.d(TAG, "unregisterActivityLifecycleCallbacks");
            }
        }
        
        bridge?.release()

        // Resetting the flag lets a later ensureStart call start the bridge again.
        isStart = false;
    }
  }

  /**
   * The port calls this from realPostMessage, and the map reaches JavaScript as the body of the
   * event.
   */
  internal fun sendMessage(body: Map<String, Any?>) {
    sendEvent(EVENT_FINISH, body)
  }
}
