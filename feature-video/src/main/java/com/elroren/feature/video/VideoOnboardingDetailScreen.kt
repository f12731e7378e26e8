/*
 * Shows a project detail screen whose top bar has an overflow button, and tapping it opens a
 * bottom sheet with delete and cancel options. One remembered flag, actionSheetOpen, decides
 * whether the sheet is composed. Every sheet action sets the flag back to false, and only the
 * delete action goes on to call onDelete.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun VideoOnboardingDetailScreen(
    onBack: () -> Unit,
    onDelete: () -> Unit,
) {
    // Starts closed. remember keeps the flag across recompositions, and writing to it triggers a
    // recomposition that shows or hides the sheet.
    var actionSheetOpen by remember { mutableStateOf(false) }

    SettingsScaffold(
        title = "项目详情",
        onBack = onBack,
        actions = {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .cozeClickable(onClick = { actionSheetOpen = true }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.ellipsis,
                    contentDescription = "更多",
                    modifier = Modifier.size(24.dp),
                    tint = SettingsPrimaryText,
                )
            }
        },
    ) {
    }

    // The sheet is composed only while the flag is true, so clearing the flag from any path
    // removes it from the screen.
    if (actionSheetOpen) {
        CozeModalBottomSheet(
            onDismissRequest = { actionSheetOpen = false },
            containerColor = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Clears the flag before calling onDelete, so the sheet is already closed by the
                // time the caller reacts to the deletion.
                SettingsButtonItem(
                    title = "删除",
                    color = settingsDangerText,
                    onClick = {
                        actionSheetOpen = false
                        onDelete()
                    },
                )
                Spacer(Modifier.height(CozeTokens.Spacing.s3))
                // Cancel only closes the sheet and never calls onDelete.
                SettingsButtonItem(
                    title = "取消",
                    color = SettingsPrimaryText,
                    onClick = { actionSheetOpen = false },
                    false,
                )
                Spacer(Modifier.height(CozeTokens.Spacing.s4))
            }
        }
    }
}
