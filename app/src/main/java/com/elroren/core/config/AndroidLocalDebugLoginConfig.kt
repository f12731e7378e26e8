/*
 * Exposes one local debug login config whose values come from public static String fields of
 * RolloutPolicy, looked up by name through reflection, and every accessor simply forwards to that
 * config.
 */
package com.elroren.core.config

import app.launch.RolloutPolicy
import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig

/**
 * 本地调试登录配置：通过反射读取 [RolloutPolicy] 的静态字符串字段。
 */
object AndroidLocalDebugLoginConfig {
    /**
     * A missing field, a non-String value or any reflection failure yields an empty string instead
     * of throwing.
     */
    val config = AuthLocalDebugLoginConfig(false) { name ->
        runCatching {
            RolloutPolicy::class.java.getField(name).get(null) as? String
        }.getOrNull().orEmpty()
    }

    val accountId: String
        get() = config.accountId

    val webProbeUrl: String
        get() = config.webProbeUrl

    val webProbeBody: String
        get() = config.webProbeBody


    fun hasLoginState(): Boolean = config.hasLoginState()

    fun hasCookieCredential(): Boolean = config.hasCookieCredential()

    fun hasWebCredential(): Boolean = config.hasWebCredential()

    fun cookieHeaderForHost(host: String): String? = config.cookieHeaderForHost(host)

    fun webHeadersForHost(host: String): Map<String, String> = config.webHeadersForHost(host)
}
