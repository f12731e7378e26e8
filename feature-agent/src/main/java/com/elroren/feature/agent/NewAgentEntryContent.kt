/*
 * Builds the "new agent" entry screen: three tappable cards for a template-based agent, a
 * cloud-hosted third-party agent and a connected local agent. EntryView asks
 * resolveNewAgentEntryBadges which badge each card gets, and asks resolveAgentCreationGate whether
 * local creation is still allowed. It then passes both results into NewAgentEntryCard, which lays
 * out one card. NewAgentEntryCard holds no state and gets only the badge and a paid flag from its
 * caller, so the quota rules live in EntryView and the resolver.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws the three entry cards in a fixed order. Each card's tap goes straight to the matching
 * callback, and this function decides nothing about navigation.
 */
@Composable
internal fun EntryView(
    icons: NewAgentIcons,
    quota: AgentCreationQuota?,
    isFreePlan: Boolean,
    cloudPaid: Boolean,
    onTemplateClick: () -> Unit,
    onCloudClick: () -> Unit,
    onLocalClick: () -> Unit,
) {
    // A null quota gives default badges, so the screen can draw before the quota has loaded.
    val badges = resolveNewAgentEntryBadges(quota = quota, isFreePlan = isFreePlan)
    // The gate is asked about creating one local agent. Unlike the resolver, this call also runs
    // when quota is null, so what the gate returns for null decides the local card's icon.
    val localGateClosed = !resolveAgentCreationGate(quota, AgentCreationKind.Local, 1).allowed
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The template card's trailing icon is always the plus, whatever the quota.
        NewAgentEntryCard(
            icon = CozeIcons.layoutTemplate,
            title = "新建扣子 Agent",
            description = "选择职业模板或直接创建，快速拥有具备专业能力的Agent。",
            badge = badges.template,
            actionIcon = icons.plus,
            paidAction = false,
            iconBordered = false,
            onClick = onTemplateClick,
        )
        // Only this card draws a thin border around its icon circle. Its paid state comes from the
        // caller and not from the quota.
        NewAgentEntryCard(
            icon = icons.cloudAgentHost,
            title = "新建三方精选 Agent",
            description = "让 Claude Code、Codex CLI 等在云电脑内持续运行",
            badge = badges.cloud,
            actionIcon = icons.plus,
            paidAction = cloudPaid,
            iconBordered = true,
            onClick = onCloudClick,
        )
        // When the local gate is closed, the trailing plus is swapped for the credit diamond. With
        // a closed gate the resolver also withholds LimitedFree, so the card never shows both.
        NewAgentEntryCard(
            icon = icons.monitorSmartphone,
            title = "接入本地 Agent",
            description = "接入电脑上已有的 Agent，继续使用本地工作环境",
            badge = badges.local,
            actionIcon = icons.plus,
            paidAction = localGateClosed,
            iconBordered = false,
            onClick = onLocalClick,
        )
    }
}

/**
 * Works out which badge each card shows. Only the local field is ever set here; template and cloud
 * keep whatever defaults NewAgentEntryBadges declares.
 */
internal fun resolveNewAgentEntryBadges(
    quota: AgentCreationQuota?,
    isFreePlan: Boolean,
): NewAgentEntryBadges {
    // No quota means there is nothing to judge, so all fields keep their defaults.
    if (quota == null) {
        return NewAgentEntryBadges()
    }
    // Free-plan users who may still create a local agent see the limited-free badge.
    val localGateClosed = !resolveAgentCreationGate(quota, AgentCreationKind.Local, 1).allowed
    // Example: with a quota and the gate allowing one local agent, isFreePlan true gives local =
    // LimitedFree and isFreePlan false gives null. With the gate denying, local is null on any
    // plan.
    return NewAgentEntryBadges(
        local = if (!localGateClosed && isFreePlan) NewAgentEntryBadge.LimitedFree else null,
    )
}

/**
 * Lays out one card, from left to right: the icon circle, the title with its badge over the
 * description, and the trailing action icon. The whole surface is the tap target.
 */
@Composable
internal fun NewAgentEntryCard(
    icon: ImageVector,
    title: String,
    description: String,
    badge: NewAgentEntryBadge?,
    actionIcon: ImageVector,
    paidAction: Boolean,
    iconBordered: Boolean,
    onClick: () -> Unit,
) {
    NewAgentEntryUsesIonicFlatVisualStyle
    // The height is a minimum of 80dp, so a two-line description can make the card taller rather
    // than being clipped.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 80.dp)
            .cozeClickable(
                onClick = onClick,
                color = NewAgentPressedBackground,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = NewAgentCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 40dp circle wraps the 20dp icon. When there is no border it passes null, so no
            // stroke is drawn.
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = NewAgentSubtleBackground,
                border = if (iconBordered) {
                    BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack97)
                } else {
                    null
                },
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = NewAgentPrimaryText,
                    )
                }
            }
            Spacer(Modifier.width(CozeTokens.Spacing.s3))
            // The weight makes the text column take all the width left over between the fixed-size
            // icon and action boxes. Long titles then end in an ellipsis instead of pushing the
            // action icon off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    Text(
                        text = title,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = NewAgentPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Exactly one badge kind, or none, follows the title on the same row.
                    when (badge) {
                        NewAgentEntryBadge.LimitedFree -> {
                            // The test tag lets UI tests find the limited-free badge.
                            Surface(
                                modifier = Modifier
                                    .height(18.dp)
                                    .testTag("new-agent-entry-limited-free-badge"),
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.ivoryYellow3,
                            ) {}
                        }
                        NewAgentEntryBadge.Upgrade -> {
                            CozeCreditDiamondIcon(
                                modifier = Modifier.size(16.dp),
                                contentDescription = "升级套餐",
                            )
                        }
                        // No badge leaves the title alone on its row.
                        null -> Unit
                    }
                }
                Text(
                    text = description,
                    style = CozeTokens.Typography.mini13,
                    color = NewAgentMutedText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The spacer keeps the trailing action icon apart from the text column.
            Spacer(Modifier.width(CozeTokens.Spacing.s6))
            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                // The paid flag only swaps the icon to the credit diamond. The click handler stays
                // the same either way.
                if (paidAction) {
                    CozeCreditDiamondIcon(modifier = Modifier.size(18.dp))
                } else {
                    Icon(
                        imageVector = actionIcon,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = NewAgentMutedText,
                    )
                }
            }
        }
    }
}
