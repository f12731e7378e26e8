/*
 * Pairs a project id lookup, which may return null, with a suspend member loader.
 */
package com.elroren.inputarea

data class ProjectAtMembersLoaderOptions(
    val getProjectId: () -> String?,
    val loadProjectMembers: suspend (String) -> AtMembersData,
)
