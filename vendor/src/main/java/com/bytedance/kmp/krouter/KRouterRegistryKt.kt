/*
 * Resolves registered routes by URI: the get functions build a fresh page from the stored factory
 * and stamp it with the URI. The has functions only test for the key.
 */
@file:JvmName("KRouterRegistryKt")

package com.bytedance.kmp.krouter

import com.bytedance.kmp.krouter.nav.KNavPage
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportFunction

public fun KRouterRegistry.getPlatformPage(uri: String): KRoutePage? {
    val factory = platformRoutes[uri]?.second
    // A page of the wrong type yields null just like a missing URI, and both cases are logged.
    val page = factory?.newInstance() as? KRoutePage
    page?.uri = uri
    if (page == null) {
        KRouterLog.e("Platform Page: $uri is not found")
    }
    return page
}

public fun KRouterRegistry.getNavPage(uri: String): KNavPage? {
    val factory = navRoutes[uri]?.second
    val page = factory?.newInstance() as? KNavPage
    page?.uri = uri
    if (page == null) {
        KRouterLog.e("Platform Page: $uri is not found")
    }
    return page
}

/**
 * Unlike getPlatformPage, this never creates a page or checks its type.
 */
public fun KRouterRegistry.hasPlatformPage(uri: String): Boolean {
    return platformRoutes.containsKey(uri)
}

public fun KRouterRegistry.hasNavPage(uri: String): Boolean {
    return navRoutes.containsKey(uri)
}

@ArkTsExportFunction
public fun kRouterHasRoutePage(uri: String): Boolean {
    return KRouterRegistry.hasPlatformPage(uri)
}
