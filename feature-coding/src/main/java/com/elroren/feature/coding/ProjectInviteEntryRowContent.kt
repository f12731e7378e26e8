/*
 * Draws the inner part of the join-apply entry row: a label, the apply count and a trailing
 * chevron.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private class ProjectInviteEntryRowContent(
    private val applyCount: Int,
) {
    /**
     * This is a RowScope extension so that weight is available, which means it must be called
     * inside a Row.
     */
    @Composable
    fun RowScope.invoke() {
        // weight(1f) takes all leftover width, pushing the count and chevron to the row's end.
        Text(
            text = "申请名单",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            modifier = Modifier.weight(1f),
        )
        // The count is shown through plain toString, so zero appears as is.
        Text(
            text = applyCount.toString(),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.base16,
        )
        // A null contentDescription leaves the decorative chevron out of accessibility
        // announcements.
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            tint = SettingsTertiaryText,
            modifier = Modifier.size(20.dp),
        )
    }
}
