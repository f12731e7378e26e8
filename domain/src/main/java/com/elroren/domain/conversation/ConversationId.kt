/*
 * Typed wrapper for conversation identifiers.
 */
package com.elroren.domain.conversation

/**
 * Compiles down to the underlying String where possible.
 */
@JvmInline
value class ConversationId(val value: String)
