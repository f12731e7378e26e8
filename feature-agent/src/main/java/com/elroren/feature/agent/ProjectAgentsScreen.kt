package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.device.AgentPermissionModeOption
import androidx.compose.material.Divider
import androidx.compose.runtime.remember
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import androidx.compose.material.MaterialTheme
import com.elroren.domain.device.ProjectAgent
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex

// Guide shown when a project can take more agents: an illustration, two lines of help text
// and a full-width action button.
@Composable
internal fun ProjectAgentGuidePanel(onClick: () -> Unit) {
    // The painter may be null; the box below still takes its size and background, so the text and
    // button sit at the same place whether or not the image is drawn.
    val imagePainter = rememberCozeImagePainter(url = PROJECT_AGENT_GUIDE_IMAGE_URL)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO)
                .background(projectAgentsSubtleBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            imagePainter?.let {
                Image(
                    painter = it,
                    contentDescription = "新建 Agent 引导",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // Nested so the title and help text sit 6dp apart, closer than the s4 gap that
            // separates the text block from the button.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "可新建更多agent添加至项目",
                    color = getProjectAgentsPrimaryText(),
                    style = CozeTokens.Typography.lg18Medium,
                )
                Text(
                    text = "新建方法：返回会话列表页面，点击右上角“+”",
                    color = projectAgentsMutedText,
                    style = CozeTokens.Typography.base16,
                )
            }
            // The panel keeps no dismissed state; whether it goes away after a press is up to
            // onClick.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onClick,
            ) {
                Text(text = "知道了")
            }
        }
    }
}

/**
 * Width divided by height for the image box; a 360dp-wide panel gets a box about 291.7dp tall.
 */
private const val PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO = 1.2341772f

private const val PROJECT_AGENT_GUIDE_IMAGE_URL =
    "https://cdn.example/static/new-agent-guide.png"

@Composable
internal fun ProjectAgentPointsTip(icons: ProjectAgentsIcons) {
    val bottomTipBackground = getProjectAgentsBottomTipBackground()
    // Background is applied before navigationBarsPadding, so the gradient also fills the
    // navigation-bar inset while the tip itself stays above it. Swapping the order would leave the
    // inset unpainted.
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            // Fades from transparent into the tip background at the bottom edge
            .background(
                brush = Brush.verticalGradient(listOf(bottomTipBackground.copy(alpha = 0f), bottomTipBackground)),
            ).navigationBarsPadding()
            .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s2, end = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        // No bottom padding is set, so the card sits directly on the navigation-bar inset.
        Surface(
            modifier =
            Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(11.dp),
            color = CozeTheme.colorScheme.outline,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 11.dp, vertical = CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative because the text beside it carries the meaning, so it has
                // no content description.
                Icon(imageVector = icons.commerceStar, contentDescription = null, tint = getProjectAgentsPrimaryText(), modifier = Modifier.size(16.dp))
                Text(
                    text = "添加进入项目的 Agent，积分由添加者承担",
                    style = CozeTokens.Typography.sm14,
                    color = getProjectAgentsPrimaryText(),
                )
            }
        }
    }
}

@Composable
private fun ProjectAgentsPageHeader(
    title: String,
    backIcon: ImageVector,
    onBack: () -> Unit,
) {
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
    ) {
        // The tap target is only as large as the 24.dp icon.
        Box(
            modifier =
            Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = backIcon, contentDescription = "返回", tint = getProjectAgentsPrimaryText(), modifier = Modifier.size(24.dp))
        }
        // The symmetric 48.dp padding keeps the title centred on the whole bar while keeping it
        // clear of the 24.dp back button. Long titles ellipsize on one line instead of running
        // under the button.
        Text(
            text = title,
            style = CozeTokens.Typography.lg18Medium,
            color = getProjectAgentsPrimaryText(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 48.dp),
        )
    }
}

/**
 * These are fixed colours and do not follow CozeTheme.
 */
@Composable
private fun getProjectAgentsBottomTipBackground(): Color = Color(0xFFFFF6E9)

@Composable
fun getProjectAgentsPrimaryText(): Color = Color(0xFF1D2129)

@Composable
private fun PermissionModeOptionRow(
    icons: ProjectAgentsIcons,
    option: AgentPermissionModeOption,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // cozeClickable comes before padding, so the vertical padding lies inside the touch area and
    // the whole row height responds to taps. Swapping the order would shrink the target to the
    // text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // weight(1f) gives the text all the width left after the check icon, so long labels
        // ellipsize instead of pushing the icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = option.label,
                color = if (option.dangerous) projectAgentsDangerText else projectAgentsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = option.description,
                modifier = Modifier.padding(top = 2.dp),
                color = projectAgentsMutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14,
            )
        }
        // No placeholder is kept when unselected, so the text column is a little wider on rows
        // without the check.
        if (selected) {
            Icon(
                imageVector = icons.check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = projectAgentsPrimaryText,
            )
        }
    }
}

@Composable
internal fun ProjectAgentEmpty(
    icons: ProjectAgentsIcons,
    title: String,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(10.dp),
            color = projectAgentsSubtleBackground,
        ) {
            // The Box centres the 20dp icon inside the 40dp surface.
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icons.package2,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = projectAgentsPrimaryText,
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
            color = projectAgentsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // The action appears only when both the text and the callback are given. Passing only one
        // shows nothing.
        if (actionText != null && onActionClick != null) {
            // Padding comes before cozeClickable here, so the top spacing stays outside the
            // clickable area, unlike the option row.
            Text(
                text = actionText,
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.s2)
                    .cozeClickable(onClick = onActionClick),
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
internal fun PermissionModeSheet(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    saving: Boolean,
    onClose: () -> Unit,
    onSelect: (AgentPermissionModeOption) -> Unit,
) {
    // The panel is always shown while composed, so the caller hides it by leaving it out of
    // composition, typically in onClose.
    CozeBasicPanel(
        show = true,
        onRequestClose = onClose,
        title = "本地Agent操作授权",
        showClose = true,
        height = BasicPanelHeight.Fixed(360.dp),
        color = BasicPanelColor.White,
        scrollable = false,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Long agent names stay on one line and end with an ellipsis.
            Text(
                text = agent.name,
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s3),
                color = projectAgentsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
            // Options are disabled while saving, which blocks a second selection before the first
            // is stored. An option is selected only when its mode equals the agent's current mode,
            // so an unknown mode leaves none selected.
            agent.permissionModeOptions.forEachIndexed { index, option ->
                PermissionModeOptionRow(
                    icons = icons,
                    option = option,
                    selected = option.mode == agent.permissionMode,
                    enabled = !saving,
                    onClick = remember(onSelect, option) { { onSelect(option) } },
                )
                // No divider after the last option
                if (index < agent.permissionModeOptions.lastIndex) {
                    Divider(color = projectAgentsBorderColor)
                }
            }
        }
    }
}

@Composable
internal fun ProjectAgentTabs(
    activeTab: ProjectAgentTab,
    onChange: (ProjectAgentTab) -> Unit,
) {
    // A 999.dp radius exceeds any height here, so the track and tabs always render as pills.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        shape = RoundedCornerShape(999.dp),
        color = projectAgentsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // There is one tab per enum entry, in declaration order, and the equal weights give
            // each tab the same width.
            ProjectAgentTab.entries.forEach { tab ->
                val selected = activeTab == tab
                // Only the active tab gets the card background and elevation. The others stay
                // transparent over the track.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .cozeClickable(onClick = remember(onChange, tab) { { onChange(tab) } }),
                    shape = RoundedCornerShape(999.dp),
                    color = if (selected) getProjectAgentsCardBackground() else Color.Transparent,
                    elevation = if (selected) 1.dp else 0.dp,
                ) {
                    ProjectAgentTabLabel(tab = tab, selected = selected)
                }
            }
        }
    }
}

// Label of the current permission mode, falling back to the raw mode and then to a generic label
internal val ProjectAgentItem.permissionModeLabel: String
    get() = permissionModeOptions.firstOrNull { it.mode == permissionMode }?.label
        ?: permissionMode?.takeIf(String::isNotBlank)
        ?: "授权模式"

// A failed guide lookup hides the guide.
suspend fun resolveProjectAgentGuideVisibility(consumeGuide: suspend () -> Result<Boolean>): Boolean {
    // Only failures wrapped in Result hide the guide; a thrown exception still propagates.
    return consumeGuide().getOrDefault(false)
}

/**
 * Composable getters read the theme at each call, so colors follow theme changes.
 */
private val projectAgentsPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

private val projectAgentsCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

internal val projectAgentsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val projectAgentsBottomTipBackground: Color
    @Composable get() = MaterialTheme.colors.onPrimary

internal val projectAgentsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val projectAgentsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val projectAgentsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val projectAgentsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val projectAgentsDangerText: Color
    @Composable get() = MaterialTheme.colors.error

fun projectAgentAvatarColorIndex(agentId: String): Int = cozeAvatarPaletteIndex(agentId)

/**
 * Positional arguments: two swapped fields of the same type would still compile, so this order
 * must track ProjectAgentItem's constructor.
 */
internal fun ProjectAgent.toProjectAgentItem(): ProjectAgentItem = ProjectAgentItem(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    typeTitle,
    permissionModeOptions,
    permissionMode,
    supportsPermissionMode,
    enabled,
)

/**
 * Arguments are positional, so this order must follow ProjectAgent's constructor, not
 * ProjectAgentItem's. The passed enabled replaces the item's own flag.
 */
internal fun ProjectAgentItem.toProjectAgent(enabled: Boolean): ProjectAgent = ProjectAgent(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    enabled,
    typeTitle,
    permissionMode,
    supportsPermissionMode,
    permissionModeOptions,
)
