/*
 * Builds a horizontally padded row with a left chevron followed by the label "上一级". The row has no
 * click handling of its own, so any action must come from the caller's modifier or container.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ParentLevelRowSlot() {
    // Icon and label share SettingsPrimaryText so they read as one control, separated by s1 and
    // centred vertically.
    Row(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 16.dp while the padding and gap around it come from tokens. Its
        // null contentDescription means accessibility services read only the adjacent Text in this
        // row.
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = SettingsPrimaryText,
        )
        // The label is a fixed string styled with xs12, and spacedBy puts exactly s1 between the
        // chevron and the text.
        Text(
            text = "上一级",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}
