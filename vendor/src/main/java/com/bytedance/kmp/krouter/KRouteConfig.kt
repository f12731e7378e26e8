package com.bytedance.kmp.krouter

/**
 * 跨平台路由配置（链接信息+携带参数+其他配置）
 *
 * Cross platform route configuration (link information+carrying parameters+other configurations)
 */
open class KRouteConfig {
    /**
     * 目标路由页面路径
     */
    var uri: String = ""
}
