/*
 * One external launch: source, raw URL, optional message id and receipt time in milliseconds.
 */
package com.elroren.domain.externallaunch

data class ExternalLaunchEvent(
    val source: ExternalLaunchSource,
    val rawUrl: String,
    val nativeMessageId: String? = null,
    val receivedAtMillis: Long,
)
