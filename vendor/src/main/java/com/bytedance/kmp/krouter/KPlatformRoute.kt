/*
 * Opens pages from shared KMP code and reads their route parameters back through the platform
 * router service. open and precompose run the caller's scope on a fresh KPlatformRouteConfig. Then
 * realOpen or doPrecompose checks whether KRouterRegistry has a platform page for the uri:
 * registered pages go through the host page URL, and other uris go straight to the platform
 * router. Before each platform service call, the code sets the temporary platform context from the
 * optional routePage. Typed getters try the platform maps first, then the route page's own config,
 * then the caller's default.
 */
package com.bytedance.kmp.krouter

import com.bytedance.kmp.krouter.config.intoParams
import com.bytedance.kmp.krouter.ffi.getPlatformKRouterService
import com.bytedance.kmp.krouter.ffi.setTempPlatformContext
import kotlin.reflect.KClass

/**
 * 在 KMP 当中对接底层 platform 接口的路由。
 * 当 uri 在 KRouter 注册的时候，会走对应的 KPage 路由逻辑。
 * 当 uri 未在 KRouter 注册的时候，会走底层 platform 的路由逻辑。
 */
class KPlatformRoute(private val routePage: KRoutePage? = null) {

    /**
     * KRouter.init runs only on Android and iOS, so on other platforms constructing a route
     * initializes nothing.
     */
    init {
        if (getPlatform() == Platform.Android || getPlatform() == Platform.iOS) {
            KRouter.init()
        }
    }

    /**
     * 跳转当前页面链接
     */
    fun open(pageConfigScope: (KPlatformRouteConfig.() -> Unit)? = null) {
        val routeConfig = KPlatformRouteConfig()
        // The scope changes the fresh config in place, and a null scope hands it on unchanged.
        pageConfigScope?.invoke(routeConfig)
        realOpen(routeConfig)
    }

    /**
     * 对当前页面链接进行预组合
     */
    fun precompose(pausable: Boolean, pageConfigScope: (KPlatformRouteConfig.() -> Unit)? = null): KRoutePrecomposeHandle {
        val routeConfig = KPlatformRouteConfig()
        pageConfigScope?.invoke(routeConfig)
        return doPrecompose(routeConfig, pausable)
    }

    /**
     * Any exception, including one from setting the context, becomes null so callers can chain
     * fallbacks with ?:. A block that legitimately yields null looks the same as a failure.
     */
    private fun <T> readPlatformParam(block: () -> T) =
        runCatching {
            routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
            block()
        }.getOrNull()

    /**
     * The fallback order is int map, then long map narrowed by toInt, then the routePage config,
     * then the default. For example, a long of 4294967297 truncates to 1.
     */
    fun getIntParam(key: String, defaultValue: Int): Int = readPlatformParam {
        getPlatformKRouterService().getIntParams()[key]
    } ?: readPlatformParam {
        getPlatformKRouterService().getLongParams()[key]?.toInt()
    }.let {
        it ?: routePage?.platformRouteConfig?.getIntParam(key, defaultValue) ?: defaultValue
    }

    /**
     * 获取所有参数 KEY。
     */
    fun getParamsKeys(): List<String> {
        // Unlike the typed getters, this method lets exceptions reach the caller.
        routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
        return getPlatformKRouterService().getParamsKey()
    }

    /**
     * There is no sibling map to try here. An exception anywhere returns defaultValue directly and
     * skips the routePage config.
     */
    fun getStringParam(key: String, defaultValue: String): String = try {
        routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
        getPlatformKRouterService().getStringParams()[key]
            ?: routePage?.platformRouteConfig?.getStringParam(key, defaultValue)
            ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }

    fun getBooleanParam(key: String, defaultValue: Boolean): Boolean = try {
        routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
        getPlatformKRouterService().getBooleanParams()[key]
            ?: routePage?.platformRouteConfig?.getBooleanParam(key, defaultValue)
            ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }

    /**
     * This follows the getIntParam chain with the maps swapped. Here an int value widens to Long
     * without loss.
     */
    fun getLongParam(key: String, defaultValue: Long): Long = readPlatformParam {
        getPlatformKRouterService().getLongParams()[key]
    } ?: readPlatformParam {
        getPlatformKRouterService().getIntParams()[key]?.toLong()
    }.let {
        it ?: routePage?.platformRouteConfig?.getLongParam(key, defaultValue)
    } ?: defaultValue


    /**
     * The double fallback is narrowed by toFloat, so precision beyond Float is dropped.
     */
    fun getFloatParam(key: String, defaultValue: Float): Float = readPlatformParam {
        getPlatformKRouterService().getFloatParams()[key]
    } ?: readPlatformParam {
        getPlatformKRouterService().getDoubleParams()[key]?.toFloat()
    }.let {
        it ?: routePage?.platformRouteConfig?.getFloatParam(key, defaultValue)
    } ?: defaultValue

    /**
     * This reads only the routePage config, never the platform service, and returns null when
     * routePage is absent or a read throws.
     */
    fun <T : Any> getCustomParam(key: String, clazz: KClass<T>): T? = try {
        routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
        routePage?.platformRouteConfig?.getCustomParam(key, clazz)
    } catch (e: Exception) {
        null
    }

    fun getDoubleParam(key: String, defaultValue: Double): Double = readPlatformParam {
        getPlatformKRouterService().getDoubleParams()[key]
    } ?: readPlatformParam {
        getPlatformKRouterService().getFloatParams()[key]?.toDouble()
    }.let {
        it ?: routePage?.platformRouteConfig?.getDoubleParam(key, defaultValue)
    } ?: defaultValue

    /**
     * Later putAll calls overwrite earlier ones on shared keys. For example, key "a" holding 5L in
     * the long map and "x" in the string map ends as "x". A map whose read throws is skipped.
     */
    fun getParams(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        readPlatformParam {
            getPlatformKRouterService().getLongParams()
        }?.let {
            result.putAll(it)
        }
        readPlatformParam {
            getPlatformKRouterService().getIntParams()
        }?.let {
            result.putAll(it)
        }
        readPlatformParam {
            getPlatformKRouterService().getDoubleParams()
        }?.let {
            result.putAll(it)
        }
        readPlatformParam {
            getPlatformKRouterService().getFloatParams()
        }?.let {
            result.putAll(it)
        }
        readPlatformParam {
            getPlatformKRouterService().getBooleanParams()
        }?.let {
            result.putAll(it)
        }
        readPlatformParam {
            getPlatformKRouterService().getStringParams()
        }?.let {
            result.putAll(it)
        }
        return result
    }


    /**
     * 返回到上一个页面
     */
    fun back() {
        routePage?.safePlatformContext?.let { setTempPlatformContext(it) }
        getPlatformKRouterService().back()
    }

    private fun realOpen(routeConfig: KPlatformRouteConfig) {
        KRouterLog.d("all KRouter uri: ${KRouterRegistry.platformRoutes.keys.joinToString(", ")}")
        if (KRouterRegistry.hasPlatformPage(routeConfig.uri)) {
            // KPage 模式，经宿主页面打开
            KRouterLog.d("uri: ${routeConfig.uri} is KPage, use KRouter")
            val result = KRouterRegistry.getPlatformPage(routeConfig.uri)?.run {
                // 添加 KMP 内置参数
                routeConfig.setParam("krouter-builtin_is_from_kmp_key", true)
                routeConfig.setParam("krouter-builtin_url_path_key", routeConfig.uri)
                preOpenHook(this, routeConfig, isPrecompose = false, pausable = false)
                // The result is the page's pageConfig(). If getPlatformPage returns null, open
                // returns silently without navigating.
                pageConfig()
            } ?: return
            // The optional customer handle can alter the page config before intoParams copies it
            // into routeConfig.
            val routeCustomer = KRouterEnv.customerPageConfigHandle
            routeCustomer?.invoke(result)
            result.intoParams(routeConfig)
            // This opens the host page URL rather than the uri, and the uri travels in the
            // built-in url path parameter.
            getPlatformKRouterService().openRouteWithRawParam(
                KRouterEnv.platformHostPageUrl,
                routeConfig.getLongParams(),
                routeConfig.getDoubleParams(),
                routeConfig.getStringParams(),
                routeConfig.getBooleanParams(),
                routeConfig.getIntParams(),
                routeConfig.getFloatParams()
            )
        } else {
            // Bridge 模式，交给底层 platform 路由
            KRouterLog.d("uri: ${routeConfig.uri} is not KPage, use platform route bridge")
            // The uri is passed as-is and no built-in parameters are added.
            getPlatformKRouterService().openRouteWithRawParam(
                routeConfig.uri,
                routeConfig.getLongParams(),
                routeConfig.getDoubleParams(),
                routeConfig.getStringParams(),
                routeConfig.getBooleanParams(),
                routeConfig.getIntParams(),
                routeConfig.getFloatParams()
            )
        }
    }

    private fun doPrecompose(routeConfig: KPlatformRouteConfig, pausable: Boolean): KRoutePrecomposeHandle {
        // Unlike open, precompose has no bridge fallback, so an unregistered uri throws.
        if (!KRouterRegistry.hasPlatformPage(routeConfig.uri)) {
            throw IllegalStateException("precompose uri: ${routeConfig.uri} not found")
        }
        KRouterLog.d("do precompose for ${routeConfig.uri}")
        val platformPage = KRouterRegistry.getPlatformPage(routeConfig.uri)
            ?: throw IllegalStateException("precompose uri: ${routeConfig.uri} not found")
        // 添加 KMP 内置参数
        routeConfig.setParam("krouter-builtin_is_from_kmp_key", true)
        // Storing the config on the page lets a KPlatformRoute built on this page fall back to it
        // in its getters.
        platformPage.platformRouteConfig = routeConfig
        // The !! throws if preOpenHook returns null on the precompose path.
        val precom = preOpenHook(platformPage, routeConfig, isPrecompose = true, pausable = pausable)!!
        platformPage.pageConfig().intoParams(routeConfig)
        // The returned handle keeps the same config, which already includes the page's own
        // parameters.
        precom.routeConfig = routeConfig
        return precom
    }
}
