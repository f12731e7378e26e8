/*
 * Pairs the email body text with the mode that governs how it is rendered.
 */
package com.elroren.feature.email

data class EmailDetailContentPresentation(
    val mode: EmailContentMode,
    val text: String,
)
