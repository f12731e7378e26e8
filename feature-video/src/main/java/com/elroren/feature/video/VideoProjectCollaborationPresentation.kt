/*
 * Four booleans saying whether the collaboration panel opens and which sections show.
 */
package com.elroren.feature.video

data class VideoProjectCollaborationPresentation(
    val canOpenPanel: Boolean,
    val showMemberManagement: Boolean,
    val showAgentManagement: Boolean,
    val showShareEntry: Boolean,
)
