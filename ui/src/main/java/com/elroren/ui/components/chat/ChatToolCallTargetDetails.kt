/*
 * Renders one-row detail entries for chat tool calls: one variant for calls that point at a target
 * URI, and one for skill calls. Both variants take the title from the model's trimmed title. If
 * that is empty, they fall back to getChatToolCallSummary with a count of 1. They then lay out an
 * icon, a medium-weight title and an optional muted detail in a baseline-aligned row. The target
 * variant adds a click handler and a trailing chevron only when a non-blank URI and a callback are
 * both present. The skill variant has no click handler and reads its detail from item.detail
 * instead of item.subject.
 */
package com.elroren.ui.components.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ChatToolTargetDetail(
    item: ChatToolCallModel,
    icon: ImageVector,
    onClick: ((String) -> Unit)?,
    modifier: Modifier = Modifier
) {
    val spacing = CozeTokens.Spacing
    // A blank or whitespace-only URI counts as absent, so it never makes the row clickable.
    val targetUri = item.targetUri?.takeIf { it.isNotBlank() }
    // A file read target only becomes clickable once the read has completed.
    val canClick = targetUri != null &&
        onClick != null &&
        (item.kind != ChatToolCallKind.ReadFile || item.phase == ChatToolCallPhase.Completed)
    // A blank title falls back to the generic summary for a single call in the item's current
    // phase.
    val title =
        item.title?.trim()?.takeIf { it.isNotEmpty() }
            ?: getChatToolCallSummary(item.kind, 1, item.phase)
    // The subject is dropped when it is empty or equals the title, so the same text is not shown
    // twice; for example, title "main.kt" with subject " main.kt " gives no detail.
    val detail =
        item.subject.trim().takeIf { it.isNotEmpty() && it != title }

    val clickableModifier = if (canClick) {
        // Keyed on the URI and the callback, so the same lambda is reused across recompositions
        // until either one changes.
        val onRowClick = remember(targetUri, onClick) {
            {
                // targetUri is a nullable local captured by the lambda, so it is checked again
                // here even though canClick already requires it.
                if (targetUri != null) {
                    onClick?.invoke(targetUri)
                }
            }
        }
        Modifier.clickable(onClick = onRowClick)
    } else {
        Modifier
    }

    // The clickable modifier comes before the padding, so the tap area includes the vertical
    // padding.
    Row(
        modifier
            .fillMaxWidth()
            .then(clickableModifier)
            .padding(vertical = spacing.app(8)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(10)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .size(spacing.app(20))
                .padding(spacing.app(2)),
            tint = CozeTheme.colorScheme.text2
        )

        Text(
            text = title,
            modifier = Modifier.alignByBaseline(),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.cssPx(16, 24, FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Only the detail has a weight, so it is measured after the title and gets whatever width
        // the title leaves.
        if (detail != null) {
            Text(
                text = detail,
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline(),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.cssPx(14, 20),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The chevron uses the same condition as the click handler, so only rows that respond to
        // taps show it.
        if (canClick) {
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(spacing.app(16)),
                tint = CozeTheme.colorScheme.text3
            )
        }
    }
}

@Composable
internal fun ChatSkillDetail(item: ChatToolCallModel) {
    val spacing = CozeTokens.Spacing
    // Unlike the target row, this detail is shown even when it matches the title.
    val detail = item.detail?.trim()?.takeIf { it.isNotEmpty() }
    val title = item.title?.trim()?.takeIf { it.isNotEmpty() }
        ?: getChatToolCallSummary(item.kind, 1, item.phase)

    // No clickable modifier is applied, so skill rows never react to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.app(8)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(10)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = CozeIcons.libraryBig,
            contentDescription = null,
            modifier = Modifier
                .size(spacing.app(20))
                .padding(spacing.app(2)),
            tint = CozeTheme.colorScheme.text2
        )

        Text(
            text = title,
            modifier = Modifier.alignByBaseline(),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.cssPx(16, 24, FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        if (detail != null) {
            Text(
                text = detail,
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline(),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.cssPx(14, 20),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
