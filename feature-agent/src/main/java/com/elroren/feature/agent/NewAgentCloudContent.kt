/*
 * Builds the Compose screens for creating a cloud agent. FrameworkSelectionView lists every entry
 * in cloudFrameworkOptions and reports the tapped id. CloudCreationView looks up that id again to
 * show a summary card, then the name, description and computer-quota blocks. Every value it shows
 * comes in as a parameter, and every edit goes out through a callback, so the caller owns all
 * state. CloudEnterpriseMemberConfirmPanel is driven only by a nullable submission. It opens when
 * one is present and hands that same object back on confirm. FrameworkCard, FrameworkSummaryCard
 * and FrameworkIcon are the shared pieces for showing a framework.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource

import com.elroren.domain.device.AgentNameValidation
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless form for the cloud path. The name, description, validation result and quota state all
 * come from the caller, and each user action goes back up through the matching callback.
 * Re-composition with new values is the only way the view changes.
 */
@Composable
internal fun CloudCreationView(
    icons: NewAgentIcons,
    selectedFrameworkId: String,
    name: String,
    description: String,
    onNameChange: (String) -> Unit,
    onRefreshName: () -> Unit,
    nameEnabled: Boolean,
    validation: AgentNameValidation?,
    onDescriptionChange: (String) -> Unit,
    computerState: NewAgentCloudComputerState,
    onRetryQuota: () -> Unit,
    onRetrySpecs: () -> Unit,
    onSelectSpec: (String) -> Unit,
    onAddonExpansionChange: (Boolean) -> Unit,
    onContactAdministrator: () -> Unit,
    onOpenComputerRules: () -> Unit,
    onShowComputerDetails: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // first throws NoSuchElementException if no option has this id, so callers must only pass
        // an id taken from cloudFrameworkOptions, such as the one FrameworkSelectionView reports.
        val framework = cloudFrameworkOptions.first { it.id == selectedFrameworkId }
        FrameworkSummaryCard(framework)
        // refreshing is the inverse of nameEnabled. Passing nameEnabled = false shows the name
        // block in its refreshing state rather than as a plain disabled field.
        AgentNameInputBlock(
            icons = icons,
            value = name,
            refreshing = !nameEnabled,
            validation = validation,
            onValueChange = onNameChange,
            onRefresh = onRefreshName,
        )
        AgentDescriptionInputBlock(
            value = description,
            onValueChange = onDescriptionChange,
        )
        // All quota, spec and add-on interaction is delegated here. This view only forwards the
        // callbacks, with onShowComputerDetails renamed to onShowDetails.
        AgentComputerQuotaCard(
            icons = icons,
            state = computerState,
            onRetryQuota = onRetryQuota,
            onRetrySpecs = onRetrySpecs,
            onSelectSpec = onSelectSpec,
            onAddonExpansionChange = onAddonExpansionChange,
            onContactAdministrator = onContactAdministrator,
            onOpenComputerRules = onOpenComputerRules,
            onShowDetails = onShowComputerDetails,
        )
    }
}

/**
 * Shows one tappable row per entry in cloudFrameworkOptions, in list order. A tap reports only
 * that option's id, and the caller decides what selection means. With an empty options list, only
 * the label is drawn.
 */
@Composable
fun FrameworkSelectionView(
    onSelect: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        NewAgentFieldLabel("框架选择", false)
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each row is at least 78dp tall so rows stay even when a description is short. Taller
            // content can still grow the row because heightIn sets only a minimum.
            cloudFrameworkOptions.forEach { framework ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 78.dp)
                        .cozeClickable(
                            color = NewAgentPressedBackground,
                            onClick = { onSelect(framework.id) },
                        ),
                    shape = RoundedCornerShape(12.dp),
                    color = NewAgentCardBackground,
                ) {
                    Row(
                        modifier = Modifier.padding(CozeTokens.Spacing.s4),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    ) {
                        FrameworkIcon(framework)
                        Column(
                            modifier = Modifier.weight(1f),
                        ) {
                            Text(
                                text = framework.name,
                                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                                color = NewAgentPrimaryText,
                            )
                            // The description is held to one line with an ellipsis, so long text
                            // never changes row height beyond the 78dp floor unless the name
                            // wraps.
                            Text(
                                text = framework.description,
                                modifier = Modifier.padding(top = 2.dp),
                                style = CozeTokens.Typography.mini13,
                                color = NewAgentTertiaryText,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Icon(
                            imageVector = CozeIcons.chevronRight,
                            contentDescription = null,
                            tint = NewAgentTertiaryText,
                            modifier = Modifier.size(16.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Confirmation sheet whose visibility is tied entirely to submission. A non-null value opens it,
 * and the caller clears it to null to close it. Both onDismiss and the outlined button go through
 * the same onDismiss callback.
 */
@Composable
internal fun CloudEnterpriseMemberConfirmPanel(
    submission: NewAgentCreationSubmission.Cloud?,
    onDismiss: () -> Unit,
    onConfirm: (NewAgentCreationSubmission.Cloud) -> Unit,
) {
    CozeBasicPanel(
        visible = submission != null,
        onDismiss = onDismiss,
        title = "确认创建云端 Agent",
        titleAlignment = BasicPanelTitleAlignment.Start,
        panelHeight = BasicPanelHeight.Fixed(280.dp),
        headerHeight = 46.dp,
        backgroundColor = NewAgentCardBackground,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "将使用企业统一分配的云电脑容量。创建后会占用企业 Agent 运行额度。",
                style = CozeTokens.Typography.sm14,
                color = NewAgentSecondaryText,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                NewAgentOutlinedButton(
                    text = "取消",
                    modifier = Modifier.weight(1f),
                    onClick = onDismiss,
                )
                // enabled and the ?.let both guard against a null submission. If the panel is
                // still drawing while it hides after submission becomes null, a tap passes nothing
                // to onConfirm instead of a null.
                NewAgentFilledButton(
                    text = "确认创建",
                    enabled = submission != null,
                    modifier = Modifier.weight(1f),
                    onClick = { submission?.let(onConfirm) },
                )
            }
        }
    }
}

/**
 * Selectable framework row. Selection is passed in, and a tap only calls onClick, so the caller
 * must flip selected itself. The selected state adds a border, the badge and the full description.
 */
@Composable
fun FrameworkCard(
    framework: AgentFrameworkOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                color = NewAgentPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(12.dp),
        color = NewAgentCardBackground,
        border = BorderStroke(
            if (selected) 1.dp else 0.dp,
            if (selected) NewAgentPrimaryText else Color.Transparent,
        ),
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            RadioDot(selected = selected)
            FrameworkIcon(framework)
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    Text(
                        text = framework.name,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = NewAgentPrimaryText,
                    )
                    // The badge needs both a non-null framework.badge and selected == true. An
                    // unselected card never shows its badge even when one is set.
                    framework.badge?.let { badge ->
                        if (selected) {
                            Surface(
                                shape = CircleShape,
                                color = NewAgentSubtleBackground,
                            ) {
                                Text(
                                    text = badge,
                                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
                                    style = CozeTokens.Typography.xs12,
                                    color = NewAgentSecondaryText,
                                )
                            }
                        }
                    }
                }
                // Unlike the selection list and summary card, the description here has no maxLines
                // limit and is shown only when selected. Selecting a card can therefore make it
                // taller.
                if (selected) {
                    Text(
                        text = framework.description,
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                        style = CozeTokens.Typography.sm14,
                        color = NewAgentTertiaryText,
                    )
                }
            }
        }
    }
}

/**
 * Read-only version of the framework row used at the top of CloudCreationView. It has no click
 * handler, and its background comes from the theme's alphaBlack97 instead of
 * NewAgentCardBackground.
 */
@Composable
private fun FrameworkSummaryCard(framework: AgentFrameworkOption) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.alphaBlack97,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            FrameworkIcon(framework)
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = framework.name,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = NewAgentPrimaryText,
                )
                // Same one-line, ellipsized description as the selection list, so the summary
                // matches the row the user tapped.
                Text(
                    text = framework.description,
                    modifier = Modifier.padding(top = 2.dp),
                    style = CozeTokens.Typography.mini13,
                    color = NewAgentTertiaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Draws the framework's icon resource inside a 40dp circle filled with framework.color.
 * ContentScale.Crop fills the whole circle, so the colour shows only through transparent parts of
 * the image.
 */
@Composable
fun FrameworkIcon(framework: AgentFrameworkOption) {
    // Modifier order matters here. The border is drawn first on the full 40dp bounds. The clip
    // that follows then limits the background and the image to the circle, and it does not cut the
    // border.
    Box(
        modifier = Modifier
            .size(40.dp)
            .border(0.5.dp, CozeTheme.colorScheme.alphaBlack90, CircleShape)
            .clip(CircleShape)
            .background(framework.color),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(framework.icon),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
