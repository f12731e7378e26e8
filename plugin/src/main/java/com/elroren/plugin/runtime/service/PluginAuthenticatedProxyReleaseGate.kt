package com.elroren.plugin.runtime.service

/** 认证态代理功能的运行时发布开关。 */
object PluginAuthenticatedProxyReleaseGate {
    /**
     * 认证态代理通道的平台发布开关。
     */
    const val Enabled: Boolean = true
}
