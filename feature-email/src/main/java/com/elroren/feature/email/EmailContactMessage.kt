/*
 * Wraps an EmailMessage with its EmailContactDirection; being internal, it is visible only within
 * this module.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactDirection

internal data class EmailContactMessage(
    val email: EmailMessage,
    val direction: EmailContactDirection,
)
