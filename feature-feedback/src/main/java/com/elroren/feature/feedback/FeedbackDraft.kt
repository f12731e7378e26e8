/*
 * Pairs an optional PNG screenshot with its capture time in milliseconds.
 */
package com.elroren.feature.feedback

data class FeedbackDraft(
    val screenshotPng: ByteArray?,
    val capturedAtMillis: Long,
)
