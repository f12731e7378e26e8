// Stand-in for the payment infra SDK's com.bytedance.caijing.sdk.infra.base.api.env.INetEnv: the host's network
// environment (test lane, boe) helper that CJHostService may return.
package com.bytedance.caijing.sdk.infra.base.api.env

interface INetEnv {
    fun isBoe(): Boolean

    fun getEnvName(): String?
}
