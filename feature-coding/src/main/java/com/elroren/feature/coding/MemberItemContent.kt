/*
 * Renders one lazy-list entry for a project member. It reads the member at the given index and
 * asks the UI policy for that member's menu actions. It then draws a MemberRow whose menu click
 * stores the member in the shared activeActionMember state.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingProjectMember

private class MemberItemContent(
    private val items: List<Any?>,
    private val memberUiPolicy: CodingProjectMemberUiPolicy,
    private val activeActionMember: MutableState<CodingProjectMember?>,
) : @Composable (LazyItemScope, Int) -> Unit {
        @Composable
        override fun invoke(scope: LazyItemScope, index: Int) {
            // Every entry in items must be a CodingProjectMember, because any other value, null
            // included, makes this cast throw.
            val member = items[index] as CodingProjectMember
            val actions = memberUiPolicy.menuActionsFor(member, true)
            // The click only writes activeActionMember, so any composable reading that state
            // recomposes with this member.
            MemberRow(
                member = member,
                actions = actions,
                onMenuClick = {
                    activeActionMember.value = member
                },
            )
        }
}
