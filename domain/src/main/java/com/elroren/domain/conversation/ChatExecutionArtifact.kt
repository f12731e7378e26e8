/*
 * Immutable value for one artifact: only the type string is required, while uri, name, subject,
 * size and start/end times default to null.
 */
package com.elroren.domain.conversation

data class ChatExecutionArtifact(
    val type: String,
    val uri: String? = null,
    val name: String? = null,
    val subject: String? = null,
    val size: String? = null,
    val startsAt: String? = null,
    val endsAt: String? = null,
)
