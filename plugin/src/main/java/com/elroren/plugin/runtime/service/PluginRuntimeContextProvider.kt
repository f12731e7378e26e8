package com.elroren.plugin.runtime.service

interface PluginRuntimeContextProvider {
    /**
     * Returns launch and view context together as one data value.
     */
    fun snapshot(): PluginRuntimeContext
}
