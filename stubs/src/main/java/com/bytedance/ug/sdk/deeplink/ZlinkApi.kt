// Stand-in for the vendor deep-link SDK (com.bytedance.ug.sdk.deeplink.ZlinkApi), not in the tree and not served by any
// registry. It recognises the host's links (its custom schemes, and https links on the App Link hosts), hands a custom
// link to the host at once, resolves an App Link through the host's INetwork.fetchScheme (the Location it redirects to),
// and, with auto-check on and privacy confirmed, looks at the clipboard through the registered handler when the app comes
// to the foreground. registerLifeCycle keeps the application in GlobalContext.
package com.bytedance.ug.sdk.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.ug.sdk.deeplink.api.IClipboardHandler
import com.bytedance.ug.sdk.deeplink.callback.CallBackForFetchScheme
import com.bytedance.ug.sdk.deeplink.interfaces.IClipboard
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object ZlinkApi {
    private const val FETCH_TIMEOUT_MS = 5000

    private val apis: MutableMap<Class<*>, Any> = ConcurrentHashMap()

    private val launchLogManagerInstance = LaunchLogManager(this)

    @Volatile
    private var ability: ZlinkDependAbility? = null

    @Volatile
    private var lifecycleRegistered = false
    private var startedActivities = 0

    fun init(ability: ZlinkDependAbility?) {
        this.ability = ability
    }

    /** The host's depend given in init, or null. */
    fun depend(): IZlinkDepend? = ability?.depend

    /** The host's network service given in init, or null. */
    fun network(): INetwork? = ability?.services?.get(INetwork::class.java) as INetwork?

    fun getLaunchLogManager(): LaunchLogManager = launchLogManagerInstance

    fun <T : Any> registerApi(type: Class<T>, impl: T) {
        apis[type] = impl
    }

    val clipboardHandler: IClipboardHandler?
        get() = apis[IClipboardHandler::class.java] as IClipboardHandler?

    /** The clipboard service the host gave in init, or null. */
    val clipboard: IClipboard?
        get() = ability?.services?.get(IClipboard::class.java) as IClipboard?

    @Synchronized
    fun registerLifeCycle(application: Application) {
        GlobalContext.sApplication = application
        if (lifecycleRegistered) {
            return
        }
        lifecycleRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                val toForeground = synchronized(this@ZlinkApi) { startedActivities++ == 0 }
                if (toForeground) {
                    checkClipboard(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                synchronized(this@ZlinkApi) { startedActivities = maxOf(0, startedActivities - 1) }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun checkClipboard(activity: Activity) {
        val a = ability
        val handler = clipboardHandler
        val clipboard = clipboard
        if (a == null || !a.autoCheck || a.forbiddenCheckClipboard || handler == null || clipboard == null ||
            !a.depend.isConfirmedPrivacy
        ) {
            return
        }
        val data = clipboard.getClipBoardContent(activity)
        if (data != null && data.itemCount > 0) {
            Thread({ handler.checkScheme(data) }, "ZlinkClipboardCheck").start()
        }
    }

    /** Hands the outcome of a clipboard check to the host. */
    fun reportClipboardResult(success: Boolean, scheme: String?) {
        depend()?.dealWithClipboard(success, scheme, false)
    }

    /** Whether the link is one of the host's own of that kind. */
    fun isZlink(uri: Uri?, type: SchemeType): Boolean {
        val a = ability
        if (uri == null || uri.scheme == null || a == null) {
            return false
        }
        val scheme = uri.scheme!!.lowercase(Locale.ROOT)
        if (type != SchemeType.APP_LINK) {
            a.depend.schemeList?.forEach { s ->
                if (s != null && s.equals(scheme, ignoreCase = true)) {
                    return true
                }
            }
        }
        if (type != SchemeType.CUSTOM && ("https" == scheme || "http" == scheme) && a.appLinkCallback != null &&
            uri.host != null
        ) {
            val hosts = a.appLinkCallback.hostList
            return hosts != null && hosts.contains(uri.host!!.lowercase(Locale.ROOT))
        }
        return false
    }

    /** Takes the link an intent carries: a custom link goes to the host, an App Link is resolved first. */
    fun parseNewIntent(intent: Intent?): Boolean {
        val uri = intent?.data
        val a = ability
        if (a == null || uri == null) {
            return false
        }
        if (isZlink(uri, SchemeType.CUSTOM)) {
            return a.depend.dealWithSchema(uri.toString())
        }
        if (!isZlink(uri, SchemeType.APP_LINK)) {
            return false
        }
        return resolveAppLink(uri, a.appLinkCallback)
    }

    /** Resolves an App Link through the host's network to the link it redirects to, and hands that to the callback. */
    fun resolveAppLink(uri: Uri, callback: CallBackForAppLink): Boolean {
        val network = network()
        if (network == null) {
            callback.dealWithSchemaIsEmpty()
            return false
        }
        val prefix = uri.scheme + "://" + uri.host + "/"
        network.fetchScheme(prefix, uri.toString(), FETCH_TIMEOUT_MS, object : CallBackForFetchScheme {
            override fun onSuccess(code: Int, scheme: String?) {
                if (scheme.isNullOrEmpty()) {
                    callback.dealWithSchemaIsEmpty()
                } else {
                    callback.dealWithSchema(scheme)
                }
            }

            override fun onFailure(error: Throwable?) {
                depend()?.log(6, "ZlinkApi", "App Link not resolved: $uri", error)
                callback.dealWithSchemaIsEmpty()
            }
        })
        return true
    }
}
