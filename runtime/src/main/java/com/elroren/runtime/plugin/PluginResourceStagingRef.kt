package com.elroren.runtime.plugin

data class PluginResourceStagingRef(val opaqueValue: String) {
    /**
     * Keeps opaqueValue out of string output, as PluginResourceBundleRef does.
     */
    override fun toString(): String = "PluginResourceStagingRef(opaque)"
}
