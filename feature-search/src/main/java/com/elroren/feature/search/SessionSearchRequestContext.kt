/*
 * Identifies the search target; data-class equality decides when earlier requests become stale.
 */
package com.elroren.feature.search

data class SessionSearchRequestContext(
    val sessionId: String,
    val clawId: String,
    val projectId: String,
    val sessionType: String,
    val isVideoProject: Boolean,
    val requestOwner: Any? = null,
)
