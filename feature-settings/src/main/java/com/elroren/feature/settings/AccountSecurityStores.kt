/*
 * Splits phone binding steps into input steps and code steps. That split picks each step's title
 * and decides whether the bind phone state can submit: input steps check the phone, code steps
 * check the code.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.PhoneBindingStep

internal fun PhoneBindingStep.isInputStep(): Boolean =
    this == PhoneBindingStep.BindInput ||
        this == PhoneBindingStep.VerifyOldInput ||
        this == PhoneBindingStep.BindNewInput

/**
 * Any step outside the three input steps counts as a code step.
 */
internal fun PhoneBindingStep.isCodeStep(): Boolean = !isInputStep()

// Verification codes are six characters long.
internal fun BindPhoneUiState.canSubmit(): Boolean = if (flow.step.isInputStep()) {
    phoneInput.isValid
} else {
    code.length == 6
}

internal fun PhoneBindingStep.title(): String = when (this) {
    PhoneBindingStep.BindInput -> "绑定手机号"
    PhoneBindingStep.BindCode,
    PhoneBindingStep.VerifyOldCode,
    PhoneBindingStep.BindNewCode,
    -> "输入验证码"

    PhoneBindingStep.VerifyOldInput -> "验证原手机号"
    PhoneBindingStep.BindNewInput -> "绑定新手机号"
}
