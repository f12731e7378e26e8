/*
 * Gives an id String its own type, usually represented at runtime as the bare string.
 */
package com.elroren.web.contract

@JvmInline
value class WebEntryId(
    val value: String,
)
