package com.elroren.plugin.runtime.service

/**
 * HTTP methods the plugin request proxy forwards.
 */
enum class PluginRequestProxyMethod {
    /**
     * Only these two are accepted; normalize rejects every other method name.
     */
    GET,
    POST,
}
