// Stand-in for the payment infra SDK's com.bytedance.caijing.sdk.infra.base.api.env.INetEnv: the host's network
// environment (test lanes boe and ppe, the environment channel) helper that CJHostService may return.
package com.bytedance.caijing.sdk.infra.base.api.env

interface INetEnv {
    fun isBoe(): Boolean

    fun isPpe(): Boolean

    fun getEnvChannel(): String?
}
