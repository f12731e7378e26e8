/*
 * Wraps an opaque bundle reference string.
 */
package com.elroren.runtime.plugin

data class PluginResourceBundleRef(val opaqueValue: String) {
    /**
     * Keeps the value out of logs.
     */
    override fun toString(): String = "PluginResourceBundleRef(opaque)"
}
