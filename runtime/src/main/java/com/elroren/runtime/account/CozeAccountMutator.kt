/*
 * Defines account-changing operations: logout, phone binding and changing, and passport account
 * switching.
 */
package com.elroren.runtime.account

interface CozeAccountMutator {
    suspend fun logout()
    suspend fun sendBindPhoneCode(request: CozePhoneCodeRequest): CozePhoneCodeResult
    suspend fun validateBindPhoneCode(code: String, smsCodeType: Int): CozePhoneCodeValidation
    suspend fun changeMobileNumber(mobile: String, code: String, ticket: String)
    suspend fun bindMobileNoPassword(mobile: String, code: String)
    /**
     * Default drops forceUnbindExistingPhone and calls bindMobileNoPassword, so the flag only has
     * effect where an implementation overrides this.
     */
    suspend fun bindMobileNoPasswordWithUnbindOption(
        mobile: String,
        code: String,
        forceUnbindExistingPhone: Boolean,
    ) {
        bindMobileNoPassword(mobile = mobile, code = code)
    }

    suspend fun switchPassportAccount(request: CozePassportAccountSwitchRequest)
}
