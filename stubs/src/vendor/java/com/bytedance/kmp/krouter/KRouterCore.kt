// Stand-in for the KMP router SDK's core types that the first commit's krouter sources use and the tree lacks
// (com.bytedance.kmp.krouter): the router entry object, its environment and log, the platform page base class,
// the page factory, the precompose handle, the per-route parameter bundles and a nav page's route parameters.
package com.bytedance.kmp.krouter

import androidx.compose.ui.precompose.PreComposeView
import com.bytedance.kmp.common.context.PlatformContext
import com.bytedance.kmp.krouter.config.KRoutePageConfig
import com.bytedance.kmp.krouter.nav.KNavPage
import com.bytedance.kmp.krouter.nav.getArgumentPassId
import com.bytedance.kmp.log.KmpLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class DelicateApi

enum class Platform { Android, iOS, Harmony }

val platform: Platform get() = Platform.Android

@JvmName("currentPlatform")
fun getPlatform(): Platform = Platform.Android

object KRouter {
    fun buildRoute(routePage: KRoutePage? = null): KPlatformRoute = KPlatformRoute(routePage)

    fun buildNavRoute(navPage: KNavPage): KNavRoute = KNavRoute(navPage)

    /** Deep links reach the router as written; only surrounding blanks go. */
    fun transformDeeplinkUrl(url: String): String = url.trim()
}

/** The route of a nav page: reads the parameter set its nav host holds under the entry's argument id. */
class KNavRoute(private val navPage: KNavPage) {
    fun getParam(key: String): Any? {
        val id = navPage.navBackStackEntry?.arguments.getArgumentPassId() ?: return null
        return navPage.navHostViewModel?.getParam(id, key)
    }
}

object KRouterEnv {
    var platformHostPageUrl: String = ""
    var debug: Boolean = false
    val isDebug: Boolean get() = debug
    var customerPageConfigHandle: ((KRoutePageConfig) -> Unit)? = null
}

object KRouterLog {
    private const val TAG = "KRouter"

    fun d(msg: String) = KmpLogger.d(TAG, msg)

    fun e(msg: String) = KmpLogger.e(TAG, msg, true)
}

fun interface KRouterPageFactory {
    fun newInstance(): KPage
}

/** A page opened as a platform page (its own activity); it carries the platform context and its route config. */
abstract class KRoutePage : KPage() {
    var platformContext: PlatformContext? = null
    var platformRouteConfig: KPlatformRouteConfig? = null

    val safePlatformContext: PlatformContext? get() = platformContext ?: platformRouteConfig?.context

    abstract override fun pageConfig(): KRoutePageConfig
}

class KRoutePrecomposeHandle {
    var onDispose: (() -> Unit)? = null
    var onOpen: (() -> Unit)? = null
    var routeConfig: KPlatformRouteConfig? = null

    fun open() {
        onOpen?.invoke()
        routeConfig?.let { KRouter.buildRoute().open { uri = it.uri } }
    }

    fun dispose() {
        onDispose?.invoke()
    }
}

/** Hands a page, its context and its precomposed view to the platform page that opens for the route. */
object KRouteParamSingletonManager {
    const val BUNDLE_ID_KEY = "krouter-builtin_bundle_id_key"
    private val nextId = AtomicLong()
    private val bundles = ConcurrentHashMap<String, KRouteBundle>()

    fun setKRouterPageIntoParam(routeConfig: KPlatformRouteConfig, page: KRoutePage, preComposeView: PreComposeView?) {
        val id = nextId.incrementAndGet().toString()
        bundles[id] = KRouteBundle().apply {
            setRoutePage(page)
            routeConfig.context?.context?.let { setContext(it) }
            preComposeView?.let { setPreComposeView(it) }
        }
        routeConfig.setParam(BUNDLE_ID_KEY, id)
    }

    fun getBundleParamNotRemove(params: Map<String, String>): KRouteBundle? = params[BUNDLE_ID_KEY]?.let { bundles[it] }
}
