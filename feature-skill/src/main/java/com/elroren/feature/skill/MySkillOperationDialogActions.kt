/*
 * Builds the alerts for the user's own skills. MySkillOperationDialog shows a header with the icon
 * and name, then MySkillOperationDialogActions, which lays out one MySkillOperationRow per action.
 * DeleteMySkillConfirmationDialog asks before removal. Callers own all state: the deleting flag
 * greys out and disables every row and both confirmation buttons, and the nullable callbacks
 * decide whether the renew and authorize rows exist. detailRouteOptions supplies the detail rows:
 * if productId and renewProductId are both "p1", distinctBy keeps only the first option, so one
 * row shows.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import com.elroren.ui.theme.CozeTheme
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.draw.clip
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTokens

/**
 * Row order is fixed: use, then any detail rows, renew, authorize, and delete last. Each row gets
 * enabled = !deleting, so no action can start while a delete is in progress.
 */
@Composable
private fun MySkillOperationDialogActions(
    skill: SkillSummary,
    deleting: Boolean,
    icons: SkillIcons,
    showDetailActions: Boolean,
    detailOptions: List<SkillDetailRouteOption>,
    onUse: () -> Unit,
    onRenew: (() -> Unit)?,
    onAuthorize: (() -> Unit)?,
    onDelete: () -> Unit,
    onOpenDetail: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A hairline divider separates the dialog header above from the action list.
        Divider(color = CozeTokens.Palette.Border.border2, thickness = 0.5.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s2,
                    top = CozeTokens.Spacing.s3,
                    end = CozeTokens.Spacing.s2,
                    bottom = CozeTokens.Spacing.s4,
                ),
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            // The label depends on state: one text when the skill is installed but disabled,
            // another in every other case, including not installed. Both call onUse.
            MySkillOperationRow(
                text = if (skill.installed && !skill.enabled) "\u91cd\u65b0\u542f\u7528" else "\u4f7f\u7528",
                enabled = !deleting,
                trailingIcon = icons.chevronRight,
                onClick = onUse,
            )
            // MySkillOperationDialog passes routeOptions.isNotEmpty() here, so an empty list
            // renders no detail rows either way.
            if (showDetailActions) {
                // Each option becomes one row whose click reports that option's productId through
                // onOpenDetail.
                detailOptions.forEach { option ->
                    MySkillOperationRow(
                        text = option.label,
                        enabled = !deleting,
                        onClick = { onOpenDetail(option.productId) },
                    )
                }
            }
            // A null onRenew means there is no renew row at all, rather than a disabled one.
            onRenew?.let {
                MySkillOperationRow(
                    text = "\u7eed\u8d39",
                    enabled = !deleting,
                    onClick = it,
                )
            }
            // The same rule applies to onAuthorize: a null callback hides the row.
            onAuthorize?.let {
                MySkillOperationRow(
                    text = "\u6388\u6743/\u914d\u7f6e",
                    enabled = !deleting,
                    onClick = it,
                )
            }
            // Delete is always present and always last. It is drawn red through destructive unless
            // it is disabled.
            MySkillOperationRow(
                text = "\u5220\u9664",
                enabled = !deleting,
                destructive = true,
                onClick = onDelete,
            )
        }
    }
}

/** One row of the my-skill operation sheet: its label, an optional trailing icon, red when destructive. */
@Composable
private fun MySkillOperationRow(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    trailingIcon: ImageVector? = null,
    destructive: Boolean = false,
) {
    // Modifier order matters: clip comes before background and clickable, so the fill and the
    // press feedback keep the rounded corners. Padding comes last, so the whole padded area
    // responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(8)))
            .background(CozeTheme.colorScheme.bg1)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(14)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width left after the optional trailing icon.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = when {
                // Disabled is checked first, so a disabled destructive row shows text4 rather than
                // red3.
                !enabled -> CozeTheme.colorScheme.text4
                destructive -> CozeTheme.colorScheme.red3
                else -> CozeTheme.colorScheme.text1
            },
            style = CozeTokens.Typography.base16,
        )
        // Only the use row passes trailingIcon. The icon is decorative, so it has no
        // contentDescription.
        trailingIcon?.let {
            Icon(it, contentDescription = null, modifier = Modifier.size(CozeTokens.Spacing.app(16)), tint = CozeTheme.colorScheme.text3)
        }
    }
}

/** The actions sheet for one of the user's own skills: its header, then the action rows. */
@Composable
internal fun MySkillOperationDialog(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onUse: () -> Unit,
    routeOptions: List<SkillDetailRouteOption>,
    onRouteOptionClick: (String) -> Unit,
    onRenew: (() -> Unit)?,
    onAuthorize: (() -> Unit)?,
    onDelete: () -> Unit,
) {
    // Renders as an overlay in the same window. Because visible is hard-coded true, the dialog
    // shows exactly while the caller keeps composing it.
    CozeSameWindowOverlayPortal {
        CozeAlert(
            visible = true,
            onDismiss = onDismiss,
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Draws a 32 dp image clipped to radiusMd, with the wandSparkles icon given as
                    // the composable fallback argument.
                    renderSkillImage(
                        skill.iconUrl,
                        Modifier.size(32.dp).clip(RoundedCornerShape(CozeTokens.Radius.radiusMd)),
                    ) { Icon(icons.wandSparkles, contentDescription = null) }
                    Text(
                        text = skill.name,
                        modifier = Modifier.padding(start = CozeTokens.Spacing.s3),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.base16,
                    )
                }
                MySkillOperationDialogActions(
                    skill = skill,
                    deleting = deleting,
                    icons = icons,
                    showDetailActions = routeOptions.isNotEmpty(),
                    detailOptions = routeOptions,
                    onUse = onUse,
                    onRenew = onRenew,
                    onAuthorize = onAuthorize,
                    onDelete = onDelete,
                    onOpenDetail = onRouteOptionClick,
                )
            },
        )
    }
}

/** Asks before a skill is removed from the account; the buttons are disabled while deleting. */
@Composable
internal fun DeleteMySkillConfirmationDialog(
    skill: SkillSummary,
    deleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The content is one line with the skill name in curly quotes. The footer holds two
    // equal-width buttons.
    CozeSameWindowOverlayPortal {
        CozeAlert(
            visible = true,
            onDismiss = onDismiss,
            content = {
                Text(
                    text = "删除技能\u201c${skill.name}\u201d？",
                    modifier = Modifier.fillMaxWidth(),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.lg18,
                )
            },
            footer = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                ) {
                    // The secondary button reuses onDismiss, so it follows the same path as
                    // dismissing the alert.
                    CozeButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        enabled = !deleting,
                        variant = ButtonVariant.Secondary,
                        size = ButtonSize.Large,
                    ) { CozeButtonText("取消") }
                    // The primary button calls onConfirm. Its label switches while deleting, and
                    // it stays disabled until the caller clears the flag.
                    CozeButton(
                        onClick = onConfirm,
                        modifier = Modifier.weight(1f),
                        enabled = !deleting,
                        size = ButtonSize.Large,
                    ) { CozeButtonText(if (deleting) "删除中" else "删除") }
                }
            },
        )
    }
}

/** The detail pages a skill can open: its own product, and its renewal product when different. */
internal fun detailRouteOptions(skill: SkillSummary): List<SkillDetailRouteOption> =
    listOf(
        SkillDetailRouteOption("查看详情", skill.productId),
        SkillDetailRouteOption("续费详情", skill.renewProductId),
    ).filter { it.productId.isNotBlank() }.distinctBy { it.productId }
