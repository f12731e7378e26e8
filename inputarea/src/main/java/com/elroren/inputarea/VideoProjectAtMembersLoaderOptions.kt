/*
 * Groups a project id supplier, an optional agent-info supplier that may return null, and a
 * suspending members loader taking a string.
 */
package com.elroren.inputarea

data class VideoProjectAtMembersLoaderOptions(
    val getProjectId: () -> String,
    val getVideoAgentInfo: (() -> VideoAgentInfoForAt?)? = null,
    val loadProjectMembers: suspend (String) -> AtMembersData
)
