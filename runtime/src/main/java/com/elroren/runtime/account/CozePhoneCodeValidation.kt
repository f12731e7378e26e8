/*
 * Wraps one required ticket string; as a data class, equality, hashing and toString depend on that
 * string alone.
 */
package com.elroren.runtime.account

data class CozePhoneCodeValidation(
    val ticket: String
)
