/*
 * Renders centered system notice text in the chat, optionally as a selectable checkbox-like row,
 * and recognizes the project-management message type by exact string match.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val ProjectManageMessageType = "project_manage"

/**
 * Exact, case-sensitive match; a null receiver returns false.
 */
internal fun String?.isProjectManageMessageType(): Boolean =
    this == ProjectManageMessageType

@Composable
internal fun ChatSystemNoticeItem(
    content: String,
    selectable: Boolean = false,
    selected: Boolean = false,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // When not selectable, onClick and selected are ignored and the row has no click or selection
    // semantics.
    val selectionModifier = if (selectable) {
        Modifier.selectable(
            selected = selected,
            onClick = onClick,
            role = Role.Checkbox,
        )
    } else {
        Modifier
    }
    // The selection modifier sits after fillMaxWidth and before padding, so the tappable area
    // spans the full width and includes the vertical padding.
    Text(
        text = content,
        modifier = modifier
            .fillMaxWidth()
            .then(selectionModifier)
            .padding(vertical = chatWebAndroidAppDp(12)),
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12.copy(
            fontSize = chatWebAndroidAppSp(12),
            fontWeight = CozeTokens.Weight.medium,
            lineHeight = chatWebAndroidAppSp(16),
        ),
        textAlign = TextAlign.Center,
    )
}
