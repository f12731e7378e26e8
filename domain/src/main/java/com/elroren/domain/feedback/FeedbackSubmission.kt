/*
 * Carries everything one feedback report sends through FeedbackRepository.submit, along with an
 * optional PNG screenshot and when it was captured.
 */
package com.elroren.domain.feedback

data class FeedbackSubmission(
    val description: String,
    val steps: String,
    val contact: String,
    val currentRoute: String,
    val versionName: String,
    val deviceModel: String,
    val environment: String,
    val userId: String,
    val nickname: String,
    val submittedAtMillis: Long,
    val screenshotPng: ByteArray?,
    val screenshotCapturedAtMillis: Long?,
)
