/*
 * Holds a page of join requests, with a total count and a more-pages flag.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.ProjectJoinApply

data class ConversationJoinRequestsPresentation(
    val applies: List<ProjectJoinApply> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false
)
