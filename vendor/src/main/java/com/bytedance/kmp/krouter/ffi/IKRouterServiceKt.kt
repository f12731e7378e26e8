/*
 * ArkTS-exported entry points into KRouter that open a route from per-type param maps or
 * precompose a page from a full uri. Both open variants pass their maps to openPlatformRoute,
 * which copies every map into the route builder. A one-slot temporary PlatformContext is stored by
 * setTempPlatformContext and taken once by getTempPlatformContext. The platform IKRouterService is
 * resolved when this file's state is first initialized.
 */
@file:JvmName("IKRouterServiceKt")

package com.bytedance.kmp.krouter.ffi

import com.bytedance.kmp.common.CommonService
import com.bytedance.kmp.common.context.PlatformContext
import com.bytedance.kmp.krouter.KRoutePrecomposeHandle
import com.bytedance.kmp.krouter.KRouter
import com.bytedance.kmp.krouter.KRouterLog
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportFunction
import com.bytedance.kmp.spi.KmpServiceManager

private var tempContext: PlatformContext? = null

/**
 * Returns the stored context and clears it, so a second read without a new set gives null.
 */
fun getTempPlatformContext() = tempContext.also {
    tempContext = null
}

fun setTempPlatformContext(context: PlatformContext?) {
    tempContext = context
}

/**
 * The !! requires an implementation to be registered before this file's state loads; a null lookup
 * throws at that point.
 */
private val platformKRouterService: IKRouterService =
    KmpServiceManager.get(IKRouterService::class)!! as IKRouterService

fun getPlatformKRouterService() = platformKRouterService

@ArkTsExportFunction
fun kRouterOpenPlatformRoute(
    uri: String,
    longParams: Map<String, Long>,
    doubleParams: Map<String, Double>,
    stringParams: Map<String, String>,
    booleanParams: Map<String, Boolean>,
) {
    // The untyped variant sends no Int or Float params and passes empty maps for both.
    openPlatformRoute(
        uri, longParams, doubleParams, stringParams, booleanParams,
        intParams = mapOf(), floatParams = mapOf()
    )
}

@ArkTsExportFunction
fun kRouterOpenPlatformRouteWithTypedNumber(
    uri: String,
    longParams: Map<String, Long>,
    doubleParams: Map<String, Double>,
    stringParams: Map<String, String>,
    booleanParams: Map<String, Boolean>,
    intParams: Map<String, Int>,
    floatParams: Map<String, Float>,
) {
    openPlatformRoute(
        uri, longParams, doubleParams, stringParams, booleanParams, intParams, floatParams
    )
}


private fun openPlatformRoute(
    uri: String,
    longParams: Map<String, Long>,
    doubleParams: Map<String, Double>,
    stringParams: Map<String, String>,
    booleanParams: Map<String, Boolean>,
    intParams: Map<String, Int>,
    floatParams: Map<String, Float>,
) {
    KRouter.buildRoute()
        .open {
            this.uri = uri

            // Maps are applied in the order long, double, string, boolean, int, float; a key
            // present in several maps gets setParam once per map, with float last.
            longParams.forEach {
                this.setParam(it.key, it.value)
            }

            doubleParams.forEach {
                this.setParam(it.key, it.value)
            }

            stringParams.forEach {
                this.setParam(it.key, it.value)
            }

            booleanParams.forEach {
                this.setParam(it.key, it.value)
            }

            intParams.forEach {
                this.setParam(it.key, it.value)
            }

            floatParams.forEach {
                this.setParam(it.key, it.value)
            }
        }
}

@ArkTsExportFunction
fun kRouterPrecompose(uri: String): KRoutePrecomposeHandle {
    val esUrl = CommonService.urlParser.parse(uri)
    // precomposeParams 需要单独填充，uri 则不包含 query 数据
    return KRouter.buildRoute().precompose(false) {
        // Only protocol, host and pathname are joined and trimmed, so the query and any fragment
        // are left out of uri.
        this.uri = KRouter.transformDeeplinkUrl((esUrl.protocol + "://" + esUrl.host + esUrl.pathname).trim())
        this.precomposeParams = esUrl.searchParams
        KRouterLog.d("kRouterPrecompose, uri: $uri, precomposeParams: $precomposeParams")

    }
}
