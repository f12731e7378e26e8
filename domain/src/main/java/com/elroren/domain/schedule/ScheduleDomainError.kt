/*
 * An IllegalStateException subtype that tags each failure with a ScheduleDomainErrorKind and an
 * optional reason string.
 */
package com.elroren.domain.schedule

class ScheduleDomainError(
    val kind: ScheduleDomainErrorKind,
    override val message: String,
    val reason: String? = null,
    override val cause: Throwable? = null,
) : IllegalStateException(message, cause)
