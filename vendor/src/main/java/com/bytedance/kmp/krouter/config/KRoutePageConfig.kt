/*
 * Route-level page options on top of KPageConfig; intoParams later writes them, plus exteraMap,
 * into a KPlatformRouteConfig.
 */
package com.bytedance.kmp.krouter.config

open class KRoutePageConfig : KPageConfig() {
    var fixedPortrait: Boolean = false

    /** 是否使用 C API */
    var useCApi: Boolean = false

    var enableInterop: Boolean = false

    var immersionConfig: ImmersionConfig = getDefaultImmersionConfig()

    var isBackgroundTransparent: Boolean = false

    var exteraMap: Map<String, String> = linkedMapOf()

}
