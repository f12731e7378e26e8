/*
 * Builds the Jetpack Compose pieces for choosing a new agent's initial extensions: a summary card
 * that opens a selection panel, the panel shell with its title bar, the scope and kind tab rows,
 * per-kind count badges and a centered status message. Every piece reads a
 * NewAgentInitialExtensionState and reports user actions outward, either through plain callbacks
 * or by passing NewAgentInitialExtensionIntent values to onIntent. None of them keeps its own
 * selection state, so tabs, badges and the detail title change only after the caller feeds an
 * updated state back in. The panel's title and its content read the same state object, which keeps
 * the header's detail mode matched to the content.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.extension.CozeExtensionTabs
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Summary card for the form. It shows the field label over a tappable dashed box, and any tap
 * anywhere on the box forwards to onClick.
 */
@Composable
fun InitialExtensionSelectorCard(
    state: NewAgentInitialExtensionState,
    onClick: () -> Unit,
) {
    // The 10.dp radius must match the CornerRadius used in drawBehind, or the clipped background
    // and the dashed outline will not line up at the corners.
    val shape = RoundedCornerShape(10.dp)
    // Read during composition so the draw lambda only captures a plain color value.
    val strokeColor = CozeTheme.colorScheme.alphaBlack90
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        NewAgentFieldLabel("扩展能力", false)
        // Modifier order matters: clip and background come first, the dashed border is drawn over
        // the background but under the children, and padding comes after cozeClickable so the
        // whole 52.dp row, padding included, responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(shape)
                .background(NewAgentCardBackground)
                // Dashed rounded border drawn behind the content
                .drawBehind {
                    // The border is 1.dp wide, with dashes 4.dp long separated by 4.dp gaps.
                    drawRoundRect(
                        color = strokeColor,
                        cornerRadius = CornerRadius(10.dp.toPx()),
                        style = Stroke(
                            width = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
                        ),
                    )
                }
                .cozeClickable(color = NewAgentPressedBackground, onClick = onClick)
                .padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // A zero total shows the one-line hint, ellipsized if too long. Any other total
            // switches to badges, and the per-kind check below still hides kinds whose count is
            // zero.
            if (state.selectedCount == 0) {
                Text(
                    text = "添加扩展能力（插件、技能和 MCP）",
                    modifier = Modifier.weight(1f),
                    style = CozeTokens.Typography.base16,
                    color = NewAgentTertiaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Badges follow the enum's declaration order. For example, Plugin 2, Skill 0
                    // and Mcp 1 give a Plugin badge with "+2", then an Mcp badge with "+1", and no
                    // Skill badge.
                    InitialExtensionKind.entries.forEach { kind ->
                        val count = state.selectedCount(kind)
                        if (count > 0) {
                            SelectedExtensionBadge(kind = kind, count = count)
                        }
                    }
                }
            }
            // Decorative only, so it has no content description; the row's click handler carries
            // the action.
            Icon(
                imageVector = CozeIcons.plus,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = NewAgentTertiaryText,
            )
        }
    }
}

/**
 * Panel shell with a fixed 750.dp height and a 56.dp header, wrapping
 * InitialExtensionSelectionPanelContent. Visibility and dismissal are controlled entirely by the
 * caller through visible and onDismiss.
 */
@Composable
fun InitialExtensionSelectionPanel(
    visible: Boolean,
    state: NewAgentInitialExtensionState,
    onIntent: (NewAgentInitialExtensionIntent) -> Unit,
    onDismiss: () -> Unit,
) {
    // The title finds the detail kind by matching state.detailKey against the keys in
    // state.options. A null key, or a key with no matching option, leaves detailKind null, so the
    // header falls back to list mode with a close button.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        titleAlignment = BasicPanelTitleAlignment.Center,
        headerHeight = 56.dp,
        panelHeight = BasicPanelHeight.Fixed(750.dp),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
        contentScrollable = false,
        additionalTopSafeAreaPadding = 46.dp,
        backgroundColor = NewAgentPageBackground,
        titleContent = {
            val detailKey = state.detailKey
            val detailKind = detailKey?.let { key -> state.options.firstOrNull { it.key == key }?.kind }
            ExtensionPanelTitle(
                detailKind = detailKind,
                onDismiss = onDismiss,
                onCloseDetail = { onIntent(NewAgentInitialExtensionIntent.CloseDetail) },
            )
        },
        content = { InitialExtensionSelectionPanelContent(state, onIntent) },
    )
}

/**
 * Header with two modes. When detailKind is null, the round button shows an X and dismisses the
 * whole panel. Otherwise it shows a back chevron that calls onCloseDetail, and the title becomes
 * the kind's label followed by a detail suffix.
 */
@Composable
private fun ExtensionPanelTitle(
    detailKind: InitialExtensionKind?,
    onDismiss: () -> Unit,
    onCloseDetail: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The button is aligned to the start of a full-width Box while the title is aligned to its
        // center, so the title stays centered in the header whatever the button's width.
        Surface(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(32.dp)
                .cozeClickable(onClick = if (detailKind == null) onDismiss else onCloseDetail),
            shape = CircleShape,
            color = NewAgentSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = if (detailKind == null) CozeIcons.x else CozeIcons.chevronLeft,
                    contentDescription = if (detailKind == null) "关闭扩展商店" else "返回扩展商店",
                    modifier = Modifier.size(20.dp),
                    tint = NewAgentPrimaryText,
                )
            }
        }
        Text(
            text = if (detailKind == null) "扩展商店" else "${detailKind.label}详情",
            modifier = Modifier.align(Alignment.Center),
            style = CozeTokens.Typography.lg18Medium,
            color = NewAgentPrimaryText,
        )
    }
}

/**
 * Two fixed scope tabs, Market and Team, separated by a thin divider. The tab matching scope is
 * drawn semibold in the primary color. A tap calls onScopeChange even when that tab is already
 * selected.
 */
@Composable
internal fun InitialExtensionScopeTabs(
    scope: ExtensionScope,
    onScopeChange: (ExtensionScope) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The divider is emitted only before the second and later tabs, so exactly one sits
        // between the two labels.
        listOf(
            ExtensionScope.Market to "扩展",
            ExtensionScope.Team to "扣子 Team",
        ).forEachIndexed { index, (tabScope, label) ->
            if (index > 0) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(16.dp)
                        .background(NewAgentBorderColor),
                )
            }
            // Keeps the lg18Medium style but overrides its size to 22.sp with a 28.sp line height,
            // and changes only the weight to mark the selection.
            Text(
                text = label,
                modifier = Modifier.cozeClickable { onScopeChange(tabScope) },
                style = CozeTokens.Typography.lg18Medium.copy(
                    fontSize = 22.sp,
                    lineHeight = 28.sp,
                    fontWeight = if (scope == tabScope) FontWeight.SemiBold else FontWeight.Medium,
                ),
                color = if (scope == tabScope) NewAgentPrimaryText else NewAgentTertiaryText,
            )
        }
    }
}

/**
 * Compact badge made of a kind icon, the kind label, a small divider and a "+count" label.
 */
@Composable
private fun SelectedExtensionBadge(kind: InitialExtensionKind, count: Int) {
    // Both when expressions are exhaustive over the enum, so adding a new kind will not compile
    // until it has an icon and a tint here.
    val icon = when (kind) {
        InitialExtensionKind.Plugin -> CozeIcons.box
        InitialExtensionKind.Skill -> CozeIcons.sparkles
        InitialExtensionKind.Mcp -> CozeIcons.plug
    }
    val iconTint = when (kind) {
        InitialExtensionKind.Plugin -> CozeTheme.colorScheme.blueLow3
        InitialExtensionKind.Skill -> CozeTheme.colorScheme.pinkLow3
        InitialExtensionKind.Mcp -> CozeTheme.colorScheme.greenLow3
    }
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = NewAgentSubtleBackground,
    ) {
        Row(
            modifier = Modifier
                .height(28.dp)
                .padding(horizontal = CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = iconTint,
            )
            Text(
                text = kind.label,
                style = CozeTokens.Typography.xs12,
                color = NewAgentSecondaryText,
            )
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(9.dp)
                    .background(NewAgentBorderColor),
            )
            // A count of 3 renders as "+3". The caller shows a badge only when the count is above
            // zero.
            Text(
                text = "+$count",
                style = CozeTokens.Typography.xs12,
                color = NewAgentSecondaryText,
            )
        }
    }
}

/**
 * Kind tabs that follow the current scope. In Team scope each kind gets a fixed
 * enterprise-specific label; in Market scope it uses kind.label. The highlighted tab comes from
 * state.selectedKind, so it moves only after SelectKind has been handled and a new state arrives.
 */
@Composable
internal fun InitialExtensionKindTabs(
    state: NewAgentInitialExtensionState,
    onIntent: (NewAgentInitialExtensionIntent) -> Unit,
) {
    CozeExtensionTabs(
        items = InitialExtensionKind.entries,
        selectedItem = state.selectedKind,
        label = { kind ->
            if (state.selectedScope == ExtensionScope.Team) {
                when (kind) {
                    InitialExtensionKind.Plugin -> "企业插件"
                    InitialExtensionKind.Skill -> "企业技能"
                    InitialExtensionKind.Mcp -> "企业 MCP"
                }
            } else {
                kind.label
            }
        },
        onSelect = { onIntent(NewAgentInitialExtensionIntent.SelectKind(it)) },
    )
}

/**
 * Centered message that fills the space it is given, used for states where there is no list to
 * show.
 */
@Composable
internal fun InitialExtensionStateMessage(
    message: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            style = CozeTokens.Typography.sm14,
            color = NewAgentTertiaryText,
        )
        // The action line is rendered only when actionText is non-null. The default onAction does
        // nothing, so a caller passing actionText should also pass a handler.
        actionText?.let {
            // Padding is applied after cozeClickable, so the tappable area extends s3 beyond the
            // text on every side.
            Text(
                text = it,
                modifier = Modifier
                    .cozeClickable(onClick = onAction)
                    .padding(CozeTokens.Spacing.s3),
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                color = NewAgentPrimaryText,
            )
        }
    }
}
