/*
 * One page of composer messages, with a nullable cursor and hasMore flag.
 */
package com.elroren.inputarea

data class ClawComposerMessagePage(
    val messages: List<ClawComposerMessage>,
    val nextCursor: String?,
    val hasMore: Boolean?
)
