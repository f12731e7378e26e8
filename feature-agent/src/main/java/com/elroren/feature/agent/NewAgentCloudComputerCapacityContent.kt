/*
 * Builds the cloud-computer block of the new-agent form from a NewAgentCloudComputerState. It
 * shows one of four things: nothing, a loading or error status card, a capacity card with warnings
 * and an optional add-on purchase area, or a purchase-only card. AgentComputerQuotaCard is the
 * entry point and picks the branch. Each private section starts with AgentComputerHeader, whose
 * rules link calls onOpenComputerRules. The composables keep no state of their own: add-on
 * expansion is read from state.addonExpanded and changed only through onAddonExpansionChange, and
 * spec choices go out through onSelectSpec to AgentComputerPackageControls.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentComputerQuota
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Picks one section from state by checking the when branches from top to bottom, so the first
 * match wins. A locked version hides everything, even while loading. Loading wins over an error.
 * For example, an enterprise non-admin whose quotaState is NoComputer gets the capacity section
 * with a contact-administrator button. A personal user or admin in the same quota state gets the
 * purchase-only package section.
 */
@Composable
fun AgentComputerQuotaCard(
    icons: NewAgentIcons,
    state: NewAgentCloudComputerState,
    onRetryQuota: () -> Unit,
    onRetrySpecs: () -> Unit,
    onSelectSpec: (String) -> Unit,
    onAddonExpansionChange: (Boolean) -> Unit,
    onContactAdministrator: () -> Unit,
    onOpenComputerRules: () -> Unit,
    onShowDetails: () -> Unit,
) {
    when {
        // Nothing is shown while the version is locked.
        state.commercial.versionLocked -> Unit
        // No onRetry and no detail are passed, so AgentComputerStatusSection draws only a centered
        // spinner and this message is not shown.
        state.quotaLoading -> AgentComputerStatusSection(
            message = "正在加载云电脑容量",
            onOpenComputerRules = onOpenComputerRules,
        )
        // Passing onRetryQuota puts the status section in error mode: an alert icon, this message
        // with its detail line, and a retry button.
        state.quotaError != null -> AgentComputerStatusSection(
            message = "云电脑用量加载失败",
            detail = "重试后不会丢失已填写的信息",
            onRetry = onRetryQuota,
            onOpenComputerRules = onOpenComputerRules,
        )
        // The capacity card is used for every quota state except NoComputer, and also for
        // NoComputer when the user is an enterprise non-admin. If state.quota is null, that
        // section returns before drawing anything, so the whole block is empty.
        state.commercial.quotaState != CloudComputerQuotaState.NoComputer ||
            (state.isEnterprise && !state.isEnterpriseAdmin) -> AgentComputerCapacitySection(
            icons = icons,
            state = state,
            onShowDetails = onShowDetails,
            onRetrySpecs = onRetrySpecs,
            onSelectSpec = onSelectSpec,
            onAddonExpansionChange = onAddonExpansionChange,
            onContactAdministrator = onContactAdministrator,
            onOpenComputerRules = onOpenComputerRules,
        )
        else -> AgentComputerPackageSection(
            state = state,
            onRetrySpecs = onRetrySpecs,
            onSelectSpec = onSelectSpec,
            onOpenComputerRules = onOpenComputerRules,
        )
    }
}

/**
 * Draws the title with a separate red asterisk, then a one-line explanation with a rules link. The
 * whole second row is one click target, so tapping the text or the arrow calls onClick.
 */
@Composable
private fun AgentComputerHeader(
    title: String = "云电脑",
    onClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // The asterisk is its own Text so it can use the danger color while the title keeps
            // the primary color.
            Text(
                text = " *",
                color = NewAgentDangerText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
        // The clickable modifier sits on the Row rather than on the link text, so the tertiary
        // explanation text also opens the rules.
        Row(
            modifier = Modifier.cozeClickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = "同时运行的 Agent 数量由云电脑规格决定。",
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
            Text(
                text = "查看规则",
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.xs12,
            )
            Icon(
                imageVector = CozeIcons.arrowUpRight,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = NewAgentPrimaryText,
            )
        }
    }
}

/**
 * Shows current usage and inventory, then warning rows, then a role-dependent action, and, for
 * purchasers who expand it, the add-on package controls. Warning rows are independent, so a quota
 * warning and the credit warning can appear together.
 */
@Composable
private fun AgentComputerCapacitySection(
    icons: NewAgentIcons,
    state: NewAgentCloudComputerState,
    onShowDetails: () -> Unit,
    onRetrySpecs: () -> Unit,
    onSelectSpec: (String) -> Unit,
    onAddonExpansionChange: (Boolean) -> Unit,
    onContactAdministrator: () -> Unit,
    onOpenComputerRules: () -> Unit,
) {
    val addonExpanded = state.addonExpanded
    // If there is no quota yet, the function returns before emitting the header or the card.
    val quota: AgentComputerQuota = state.quota ?: return
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        AgentComputerHeader(onClick = onOpenComputerRules)
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = NewAgentCardBackground,
            border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack95),
        ) {
            Column(modifier = Modifier.padding(CozeTokens.Spacing.s4)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A size of 40 is not 36, so AgentComputerIcon uses its 8dp corner and 22dp
                    // glyph.
                    AgentComputerIcon(icons, 40)
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = quota.usageSummary(),
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Weight with fill = false lets a long inventory text shrink and
                            // ellipsize on one line. The info icon then sits right after the text
                            // instead of being pushed to the row's end.
                            Text(
                                text = quota.inventorySummary(),
                                color = NewAgentTertiaryText,
                                style = CozeTokens.Typography.xs12,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f, fill = false),
                            )
                            // The details icon is shown only when at least one computer exists.
                            // With a count of zero, onShowDetails cannot be reached from this
                            // card.
                            if (quota.computerCount > 0) {
                                Icon(
                                    imageVector = CozeIcons.info,
                                    contentDescription = "查看云电脑详情",
                                    tint = NewAgentTertiaryText,
                                    modifier = Modifier
                                        .padding(start = 6.dp)
                                        .size(14.dp)
                                        .cozeClickable(onClick = onShowDetails),
                                )
                            }
                        }
                        // The red warning row covers both NoComputer and Full. Preparing has its
                        // own orange row below, and other states show no quota warning.
                        if (state.commercial.quotaState == CloudComputerQuotaState.NoComputer ||
                            state.commercial.quotaState == CloudComputerQuotaState.Full
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                            ) {
                                Icon(
                                    imageVector = CozeIcons.circleAlert,
                                    contentDescription = null,
                                    tint = NewAgentDangerText,
                                    modifier = Modifier.size(14.dp),
                                )
                                Text(
                                    text = when {
                                        // The message is chosen first by quota state (no computer
                                        // versus full capacity) and then by role (contact an
                                        // administrator versus add a computer). For example, an
                                        // enterprise non-admin with quotaState Full falls through
                                        // to the third branch.
                                        state.commercial.quotaState == CloudComputerQuotaState.NoComputer &&
                                            state.isEnterprise && !state.isEnterpriseAdmin -> "云电脑不足，请联系管理员"
                                        state.commercial.quotaState == CloudComputerQuotaState.NoComputer -> "云电脑不足，请添加云电脑"
                                        state.isEnterprise && !state.isEnterpriseAdmin -> "容量不足，请联系管理员"
                                        else -> "容量不足，请添加云电脑"
                                    },
                                    color = NewAgentDangerText,
                                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                                )
                            }
                        }
                        // The preparing note uses an orange tint and a 16dp icon, unlike the 14dp
                        // red icons of the other warnings. It tells the user that submitting will
                        // wait for the computer to be ready.
                        if (state.commercial.quotaState == CloudComputerQuotaState.Preparing) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                            ) {
                                Icon(
                                    imageVector = CozeIcons.circleAlert,
                                    contentDescription = null,
                                    tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                                    modifier = Modifier.size(16.dp),
                                )
                                Text(
                                    text = "云电脑正在准备；提交后系统会等待其就绪，无需再次创建",
                                    color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                                    style = CozeTokens.Typography.xs12,
                                )
                            }
                        }
                        // The credit warning depends only on creditInsufficient, so it can stack
                        // under a quota warning or the preparing note.
                        if (state.creditInsufficient) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                            ) {
                                Icon(
                                    imageVector = CozeIcons.circleAlert,
                                    contentDescription = null,
                                    tint = NewAgentDangerText,
                                    modifier = Modifier.size(14.dp),
                                )
                                Text(
                                    text = "积分不足，请增购积分",
                                    color = NewAgentDangerText,
                                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                                )
                            }
                        }
                    }
                }
                when {
                    // The role check comes before canSelectAddon, so an enterprise non-admin
                    // always gets the contact-administrator button and never the add-on toggle. If
                    // neither branch matches, no button is drawn.
                    state.isEnterprise && !state.isEnterpriseAdmin -> NewAgentOutlinedButton(
                        "联系管理员",
                        onContactAdministrator,
                        Modifier.fillMaxWidth().padding(top = CozeTokens.Spacing.s4),
                    )
                    // The label follows addonExpanded, and the click sends its negation. This
                    // composable only asks for the change; the expanded area opens once state
                    // comes back with the new value.
                    state.canSelectAddon -> NewAgentOutlinedButton(
                        if (addonExpanded) "收起" else "运行更多 Agent",
                        { onAddonExpansionChange(!addonExpanded) },
                        Modifier.fillMaxWidth().padding(top = CozeTokens.Spacing.s4),
                    )
                }
                // A 0.5dp divider made from a Box with a background, followed by a footnote
                // explaining that an administrator assigns computers, shown only to enterprise
                // non-admins.
                if (state.isEnterprise && !state.isEnterpriseAdmin) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = CozeTokens.Spacing.s4)
                            .height(0.5.dp)
                            .background(CozeTheme.colorScheme.alphaBlack95),
                    )
                    Text(
                        text = "*云电脑由企业统一管理，请联系管理员分配云电脑，以获得更多 Agent 部署额度。",
                        color = NewAgentTertiaryText,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
                    )
                }
                // The expanded area needs both addonExpanded and canSelectAddon. A true
                // addonExpanded alone draws nothing here.
                if (addonExpanded && state.canSelectAddon) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = CozeTokens.Spacing.s4)
                            .height(0.5.dp)
                            .background(CozeTheme.colorScheme.alphaBlack95),
                    )
                    // The same controls as the purchase-only section, under a title for buying
                    // extra computers, and spaced by top padding because they follow the divider.
                    AgentComputerPackageControls(
                        state,
                        "增购云电脑",
                        onRetrySpecs,
                        onSelectSpec,
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
                    )
                }
            }
        }
    }
}

/**
 * Used when the user has no computer and can buy one. It shows the header and a card holding only
 * the package controls under a buy-computer title, with no usage summary.
 */
@Composable
private fun AgentComputerPackageSection(
    state: NewAgentCloudComputerState,
    onRetrySpecs: () -> Unit,
    onSelectSpec: (String) -> Unit,
    onOpenComputerRules: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        AgentComputerHeader(onClick = onOpenComputerRules)
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = NewAgentCardBackground,
            border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack95),
        ) {
            // All four paddings go on the controls themselves, because they are the only child of
            // the Surface.
            AgentComputerPackageControls(
                state,
                "购买云电脑",
                onRetrySpecs,
                onSelectSpec,
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
            )
        }
    }
}

/**
 * The mode is set by whether onRetry is null. Null means loading: a centered spinner, and the
 * message shows only if a detail is given. Non-null means error: an alert icon, the message column
 * and a retry button. The fixed 70dp height keeps the card the same size in both modes.
 */
@Composable
private fun AgentComputerStatusSection(
    message: String,
    detail: String? = null,
    onRetry: (() -> Unit)? = null,
    onOpenComputerRules: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        AgentComputerHeader(onClick = onOpenComputerRules)
        Surface(
            modifier = Modifier.fillMaxWidth().height(70.dp),
            shape = RoundedCornerShape(12.dp),
            color = NewAgentCardBackground,
            border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack95),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = if (onRetry == null) Arrangement.Center else Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                if (onRetry == null) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp,
                        color = NewAgentTertiaryText,
                    )
                } else {
                    Icon(
                        imageVector = CozeIcons.circleAlert,
                        contentDescription = null,
                        tint = NewAgentDangerText,
                        modifier = Modifier.size(16.dp),
                    )
                }
                // Plain loading shows only the spinner; the message appears with a retry or a detail.
                if (onRetry != null || detail != null) {
                    // The weighted column takes the leftover width, which pushes the retry button
                    // to the row's right end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = message,
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        )
                        if (detail != null) {
                            Text(
                                text = detail,
                                color = NewAgentTertiaryText,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                }
                if (onRetry != null) {
                    // The retry button has a fixed 56dp width, so a long message wraps inside the
                    // weighted column instead of squeezing the button.
                    NewAgentOutlinedButton("重试", onRetry, Modifier.width(56.dp))
                }
            }
        }
    }
}

/**
 * Draws the host glyph centered on a subtle rounded square that is size dp wide. Exactly 36 gives
 * a 12dp corner and a 20dp glyph. Any other value, such as 40, gives an 8dp corner and a 22dp
 * glyph.
 */
@Composable
fun AgentComputerIcon(
    icons: NewAgentIcons,
    size: Int,
) {
    Box(
        modifier = Modifier
            .size(size.dp)
            .background(NewAgentSubtleBackground, RoundedCornerShape(if (size == 36) 12.dp else 8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // Color.Unspecified keeps the vector's own colors instead of tinting it with a single
        // color.
        Icon(
            imageVector = icons.cloudAgentHost,
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(if (size == 36) 20.dp else 22.dp),
        )
    }
}
