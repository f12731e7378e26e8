package com.elroren.plugin.runtime.service

/** Operations a Gateway port may support. */
enum class PluginGatewayCapability {
    /**
     * Each constant matches the PluginGatewayPort method of the same name.
     */
    CALL_TOOL,
    LIST_RESOURCES,
    READ_RESOURCE,
}
