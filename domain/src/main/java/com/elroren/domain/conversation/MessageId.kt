/*
 * Wraps a message id string in a distinct type, inlined on the JVM.
 */
package com.elroren.domain.conversation

import kotlin.jvm.JvmInline

@JvmInline
value class MessageId(val value: String)
