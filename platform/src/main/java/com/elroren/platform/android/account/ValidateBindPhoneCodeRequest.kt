/*
 * Validates an SMS code of the given type for phone binding and delivers the ticket or an error
 * through ValidateBindPhoneCodeCallback when invoked with a completion lambda.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3
import com.elroren.runtime.account.CozePhoneCodeValidation

internal class ValidateBindPhoneCodeRequest(
    private val api: IBDAccountAPIV3,
    private val code: String,
    private val smsCodeType: Int,
    private val gateway: AndroidCozeAccountGateway,
) : ((Result<CozePhoneCodeValidation>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<CozePhoneCodeValidation>) -> Unit) {
        api.requestValidateSMSCode(code, smsCodeType, true, ValidateBindPhoneCodeCallback(complete, gateway))
    }
}
