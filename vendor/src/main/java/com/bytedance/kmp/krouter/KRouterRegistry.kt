/*
 * Keeps two thread-synchronized maps from route URI to a page class paired with a wrapped factory,
 * one for platform pages and one for navigation pages. Routes arrive by direct register calls or
 * through refreshSpiRoutes, which pulls every KRouteInfo from the service manager and registers
 * each of its URIs.
 */
package com.bytedance.kmp.krouter

import androidx.compose.runtime.internal.StabilityInferred
import com.bytedance.kmp.krouter.nav.KNavPage
import com.bytedance.kmp.krouter.spi.KRouteInfo
import com.bytedance.kmp.spi.KmpServiceManager
import com.ss.kmp.ugc.aweme.concurrent.collections.SynchronizedMutableMap
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
public object KRouterRegistry {
    /**
     * Internal so the lookup extension functions in this package can read the maps directly.
     */
    internal val platformRoutes = SynchronizedMutableMap<String, Pair<KClass<out KPage>, KRouterPageFactory>>()
    internal val navRoutes = SynchronizedMutableMap<String, Pair<KClass<out KPage>, KRouterPageFactory>>()

    public fun register(
        uri: String,
        factory: KRouterPageFactory,
        klass: KClass<out KPage>,
        isPlatformPage: Boolean,
        isFromSpi: Boolean = false
    ) {
        if (isFromSpi) {
            println("log-from [KRouterLog], spi register: $uri, $isPlatformPage")
        } else {
            println("log-from [KRouterLog], normal register: $uri, $isPlatformPage")
        }

        // Only isPlatformPage picks the map, and a repeated URI overwrites its entry, so the last
        // registration wins.
        if (isPlatformPage) {
            platformRoutes[uri] = klass to KRouterPageFactoryWrapper(factory)
        } else {
            navRoutes[uri] = klass to KRouterPageFactoryWrapper(factory)
        }
    }

    public fun refreshSpiRoutes() {
        val routeInfoList = KmpServiceManager.getAll(KRouteInfo::class)
        // A null result from getAll registers nothing, and a route info listing several URIs gets
        // one entry per URI, all sharing one factory.
        routeInfoList?.forEach { routeInfo ->
            routeInfo.uri.forEach { uri ->
                register(
                    uri,
                    routeInfo.factory,
                    routeInfo.klass,
                    routeInfo.isPlatformRoute,
                    true
                )
            }
        }
    }
}
