/*
 * Builds a suspend loader for @-mention members: a null or blank project id yields empty data
 * without calling loadProjectMembers, otherwise the loaded lists are normalized. Normalizing trims
 * ids and names, drops members whose trimmed id is empty, and gives empty names a placeholder
 * chosen by member type.
 */
package com.elroren.inputarea

fun createProjectAtMembersLoader(options: ProjectAtMembersLoaderOptions): suspend () -> AtMembersData {
    return {
        // Both a null id and a whitespace-only id become empty here, so neither one reaches the
        // project loader.
        val projectId = options.getProjectId()?.trim()?.toString().orEmpty()

        if (projectId.isEmpty()) {
            createEmptyAtMembersData()
        } else {
            options.loadProjectMembers(projectId).normalized()
        }
    }
}

fun createEmptyAtMembersData(): AtMembersData = AtMembersData()

fun AtMember.normalizedOrNull(): AtMember? {
    val normalizedId = id.trim().toString()
    if (normalizedId.isEmpty()) {
        return null
    }

    val normalizedName = name.trim().toString().ifEmpty {
        if (type == AtMentionType.Agents) "未命名 Agent" else "未命名成员"
    }

    return copy(
        id = normalizedId,
        name = normalizedName,
    )
}

private fun AtMembersData.normalized(): AtMembersData {
    val normalizedAgents = agents.mapNotNull { it.normalizedOrNull() }
    val normalizedPeople = people.mapNotNull { it.normalizedOrNull() }

    return copy(
        agents = normalizedAgents,
        people = normalizedPeople,
    )
}

fun isAtMember(member: AtMember?): Boolean = member != null
