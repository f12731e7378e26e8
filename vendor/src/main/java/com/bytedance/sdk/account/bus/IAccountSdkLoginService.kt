/*
 * Declares the login service contract, registered under NAME; login reports success or failure
 * through a single-method LoginCallback.
 */
package com.bytedance.sdk.account.bus

interface IAccountSdkLoginService: IAccountSdkService {
    companion object {
        const val NAME = "account_sdk_login"
    }

    fun login(scene: String?, callback: LoginCallback?)

    fun interface LoginCallback {
        fun callback(loginSuccess: Boolean)
    }
}
