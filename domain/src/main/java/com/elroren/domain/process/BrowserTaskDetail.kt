/*
 * Holds one browser task's identifiers, its display text and its current status.
 */
package com.elroren.domain.process

data class BrowserTaskDetail(
    val sessionId: String,
    val clawId: String,
    val sessionKey: String,
    val title: String,
    val description: String,
    val status: BrowserTaskStatus,
)
