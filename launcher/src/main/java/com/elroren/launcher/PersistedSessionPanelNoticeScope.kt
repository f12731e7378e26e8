/*
 * Holds one scope's unread panel targets and handled plugin revisions.
 */
package com.elroren.launcher

internal data class PersistedSessionPanelNoticeScope(
    val unread: List<SessionPanelNoticeTarget> = emptyList(),
    val handledPluginChanges: Map<String, Long> = emptyMap(),
)
