/*
 * Supplies the single user id that restoreIapPayment takes as its input.
 */
package com.elroren.runtime.commerce

data class CozeIapRestoreRequest(
    val userId: String,
)
