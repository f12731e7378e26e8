/*
 * Optional settings for the at-members plugin; null fields are unset, and showAction defaults to
 * true.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class AtMembersPluginOptions(
    val visibleType: AtMentionType? = null,
    val tabs: List<AtMembersPanelTab>? = null,
    val renderCustomTab: (@Composable (AtMembersPanelTab.Custom, AtMembersCustomTabRenderContext) -> Unit)? = null,
    val loadMembers: (suspend () -> AtMembersData)? = null,
    val canOpen: (() -> Boolean)? = null,
    val showAction: Boolean = true,
)
