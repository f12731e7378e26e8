/*
 * Holds fields read from a pay callback, each defaulting to empty.
 */
package com.elroren.app.commerce

data class AndroidPaymentCallbackPayload(
    val code: String = "",
    val message: String = "",
    val errorCode: String = "",
    val orderId: String = "",
)
