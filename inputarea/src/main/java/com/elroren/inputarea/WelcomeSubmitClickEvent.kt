/*
 * Holds the fields recorded for one welcome-page submit click.
 */
package com.elroren.inputarea

data class WelcomeSubmitClickEvent(
    val traceId: String,
    val hasContent: Boolean,
    val bodySegmentsLength: Int,
    val projectType: String,
)
