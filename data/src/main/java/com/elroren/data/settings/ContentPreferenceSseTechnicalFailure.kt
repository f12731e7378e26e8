/*
 * One failure record: its phase, event kind, an optional error code and the thrown cause.
 */
package com.elroren.data.settings

data class ContentPreferenceSseTechnicalFailure(
    val phase: ContentPreferenceSseFailurePhase,
    val eventType: ContentPreferenceSseEventType,
    val errorCode: String?,
    val error: Throwable
)
