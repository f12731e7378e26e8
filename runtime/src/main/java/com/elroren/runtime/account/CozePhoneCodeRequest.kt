/*
 * Request value carrying a mobile string and an integer smsCodeType; ticket defaults to null, so
 * callers may leave it out.
 */
package com.elroren.runtime.account

data class CozePhoneCodeRequest(
    val mobile: String,
    val smsCodeType: Int,
    val ticket: String? = null
)
