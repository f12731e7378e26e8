/*
 * Lists the three operations: bind a new phone, verify the old one, change to a new one.
 */
package com.elroren.domain.auth

enum class PhoneBindingOperation {
    BindNewPhone,
    VerifyOldPhone,
    ChangeToNewPhone,
}
