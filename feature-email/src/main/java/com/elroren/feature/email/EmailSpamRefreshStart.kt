/*
 * Pairs a spam state with an optional refresh request to start.
 */
package com.elroren.feature.email

internal data class EmailSpamRefreshStart(
    val state: EmailSpamState,
    val request: EmailSpamRefreshRequest?,
)
