/*
 * A row-scoped composable that draws a member action's label as text.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

private class MemberActionLabel(
    private val memberAction: CodingProjectMemberAction,
) : @Composable (RowScope) -> Unit {
        @Composable
        override fun invoke(scope: RowScope) {
            // The color is always SettingsDangerText, whichever action is passed in.
            Text(
                memberAction.label,
                color = SettingsDangerText,
            )
        }
}
