/*
 * Collects route parameters and a launch mode, which defaults to Standard.
 */
package com.bytedance.kmp.krouter.nav

import com.bytedance.kmp.krouter.KRouteConfig
import com.bytedance.kmp.krouter.config.LaunchMode

class KNavRouteConfig : KRouteConfig() {
    internal val params: MutableMap<String, Any> = mutableMapOf()
    var launchMode = LaunchMode.Standard

    fun setParam(key: String, value: Any) {
        params[key] = value
    }

    /**
     * Existing keys are overwritten; other keys are kept.
     */
    fun setParams(params: Map<String, Any>) {
        this.params.putAll(params)
    }
}
