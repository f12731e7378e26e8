/*
 * Receives the outcome of goLarkSSOAuth, and either path may pass a null code.
 */
package com.bytedance.caijing.sdk.infra.base.api.env

interface ILarkSSOAuthCallback {

    fun onSuccess(code: String?)

    fun onFailed(code: String?)
}
