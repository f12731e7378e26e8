/*
 * Data class bundling a browser task's ids, title, status and interrupt message.
 */
package com.elroren.feature.task

import com.elroren.domain.process.BrowserTaskStatus

internal data class BrowserTask(
    val sessionId: String,
    val clawId: String,
    val title: String,
    val status: BrowserTaskStatus,
    val interruptMessage: String,
)
