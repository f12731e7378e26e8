/*
 * Wraps a single integer, resendAfterSeconds, as an immutable value whose equality and hashing
 * follow that number alone.
 */
package com.elroren.runtime.account

data class CozePhoneCodeResult(
    val resendAfterSeconds: Int
)
