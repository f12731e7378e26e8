/*
 * Gives session IDs their own type over a plain string, usually stored unboxed at runtime.
 */
package com.elroren.domain.conversation

@JvmInline
value class SessionId(val value: String)
