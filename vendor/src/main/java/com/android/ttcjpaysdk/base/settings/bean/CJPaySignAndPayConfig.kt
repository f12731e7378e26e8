/*
 * Two switches for native sign-and-pay and native sign login, both on by default.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPaySignAndPayConfig(
    @JvmField var use_native_sign_and_pay: Boolean = true,
    @JvmField var use_native_sign_login: Boolean = true
) : CJPayObject, Serializable
