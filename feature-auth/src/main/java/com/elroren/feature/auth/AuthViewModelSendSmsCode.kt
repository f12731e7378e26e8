/*
 * Sends an SMS code through the repository call chosen by flow and, for Volcano, by the current
 * volcanoPhoneOperation. It then clears isSendingCode and reports the outcome through UI effects,
 * always ending with an SmsCodeResult.
 */
package com.elroren.feature.auth

internal suspend fun AuthViewModel.runSendSmsCode(
    flow: AuthPhoneFlow,
    phoneNumber: String,
) {
    val result = when (flow) {
        AuthPhoneFlow.Passport -> authRepository.sendPassportSmsCode(phoneNumber)
        AuthPhoneFlow.Volcano -> when (uiState.value.volcanoPhoneOperation) {
            VolcanoPhoneOperation.PhoneSmsLogin ->
                authRepository.sendVolcanoSmsCode(phoneNumber)
            VolcanoPhoneOperation.DouyinRegistration ->
                authRepository.sendVolcanoDouyinRegistrationSmsCode(phoneNumber)
            // This operation makes no request; it yields a failure that falls through to the
            // shared error effects below.
            VolcanoPhoneOperation.SecurityPhoneBinding ->
                Result.failure(IllegalStateException("请先提交安全手机号"))
        }
    }
    updateState { it.copy(isSendingCode = false) }
    if (result.isSuccess) {
        updateState { it.copy(verificationAddress = phoneNumber) }
        mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(success = true))
        return
    }
    val errorMessage = when (flow) {
        AuthPhoneFlow.Passport -> "发送验证码失败"
        // Only Volcano asks userFacingLoginErrorMessage for a message; Passport always shows the
        // fixed one.
        AuthPhoneFlow.Volcano ->
            result.exceptionOrNull()?.let { userFacingLoginErrorMessage(it, "发送验证码失败") }
                ?: "发送验证码失败"
    }
    mutableUiEffects.emit(
        AuthUiEffect.Error(errorMessage),
    )
    mutableUiEffects.emit(AuthUiEffect.SmsCodeResult(success = false))
}
