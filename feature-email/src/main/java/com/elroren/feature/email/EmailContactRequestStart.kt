/*
 * Pairs an EmailContactState with an EmailContactRequest, which may be null.
 */
package com.elroren.feature.email

data class EmailContactRequestStart(
    val state: EmailContactState,
    val request: EmailContactRequest?,
)
