package com.elroren.data.auth.passport

import com.elroren.domain.auth.PhoneBindingOperation

// Passport 短信验证码类型
internal val PhoneBindingOperation.smsCodeType: Int
    get() = when (this) {
        // Exhaustive when: adding an operation fails compilation until it gets a code.
        PhoneBindingOperation.BindNewPhone -> 8
        PhoneBindingOperation.VerifyOldPhone -> 28
        PhoneBindingOperation.ChangeToNewPhone -> 20
    }
