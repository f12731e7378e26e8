/*
 * Lists the hosts treated as account-authentication hosts and checks a host name against them.
 */
package com.elroren.runtime.network

val CozeAccountAuthenticationHosts: Set<String> = setOf(
    "space.coze.cn",
    "www.coze.cn",
    "code.coze.cn",
    "helpdesk.bytedance.com",
    "i.snssdk.com",
    "feedback-c.zijieapi.com",
)

fun isCozeAccountAuthenticationHost(host: String): Boolean =
    host.trim().lowercase() in CozeAccountAuthenticationHosts
