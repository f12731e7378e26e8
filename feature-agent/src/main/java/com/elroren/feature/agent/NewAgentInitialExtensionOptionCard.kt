/*
 * Renders one card for an initial extension option of kind Plugin, Skill or Mcp.
 * InitialExtensionOptionCard lays out a summary row that calls onOpen when tapped and an action
 * button that calls onToggle. Plugin cards also get a thin divider and a row of up to three
 * capability badges. The selected and checkingBenefit flags come from the caller, and the card
 * holds no state of its own.
 */
package com.elroren.feature.agent

import com.elroren.ui.image.CozeImageRequest
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionCapabilityTag
import com.elroren.domain.extension.ExtensionCapabilityTagKind
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.extension.CozeExtensionCapabilityTag
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeExtensionIcons
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun InitialExtensionOptionCard(
    option: InitialExtensionOption,
    selected: Boolean,
    checkingBenefit: Boolean = false,
    onOpen: () -> Unit,
    onToggle: () -> Unit,
) {
    // Plugin cards use a 137 dp minimum height instead of 86 dp because they stack an 88 dp top
    // row, a 0.5 dp divider and a 49 dp badge row, which adds up to 137.5 dp.
    val isPlugin = option.kind == InitialExtensionKind.Plugin
    Surface(modifier = Modifier.fillMaxWidth().padding(bottom = CozeTokens.Spacing.s2).heightIn(min = if (isPlugin) 137.dp else 86.dp), shape = RoundedCornerShape(16.dp), color = NewAgentCardBackground) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().height(if (isPlugin) 88.dp else 86.dp).padding(CozeTokens.Spacing.s3),
                verticalAlignment = if (isPlugin) Alignment.Top else Alignment.CenterVertically,
            ) {
                // The summary's weight(1f) gives it all the width left after the button, whose
                // width is fixed at 32 or 66 dp.
                InitialExtensionOptionSummary(option, selected, onOpen, Modifier.weight(1f))
                // Plugin rows align to Top, so the button is pushed down 16 dp. Other kinds centre
                // the row vertically and need no offset.
                InitialExtensionActionButton(option, selected, checkingBenefit, onToggle, modifier = Modifier.padding(top = if (isPlugin) 16.dp else 0.dp))
            }
            if (isPlugin) {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s3).height(0.5.dp).background(CozeTheme.colorScheme.alphaBlack95))
                Row(
                    modifier = Modifier.fillMaxWidth().height(49.dp).padding(start = CozeTokens.Spacing.s3, top = CozeTokens.Spacing.s3, end = CozeTokens.Spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A null count counts as 1, so tags without a count are kept and only counts
                    // of zero or less are dropped. The first three survivors in list order are
                    // shown. For example, counts [0, null, 2, 5, 1] show the tags with null, 2 and
                    // 5.
                    option.capabilityTags
                        .filter { (it.count ?: 1) > 0 }
                        .take(3)
                        .forEach { InitialExtensionCapabilityBadge(it) }
                }
            }
        }
    }
}

/**
 * Crops the option's icon image into a rounded square that is size dp wide on a bg3 background.
 * The kind icon passed as CozeImage's trailing content is drawn at half that size, so a size of 56
 * gives 28 dp.
 */
@Composable
fun InitialExtensionAvatar(
    option: InitialExtensionOption,
    size: Int,
) {
    Box(
        modifier = Modifier.size(size.dp).clip(RoundedCornerShape(12.dp)).background(CozeTheme.colorScheme.bg3),
        contentAlignment = Alignment.Center,
    ) {
        CozeImage(
            request = CozeImageRequest(option.iconUrl),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
        ) {
            // This when has no else branch, so it must cover every InitialExtensionKind. A new
            // kind will not compile until it is mapped here.
            val icon = when (option.kind) {
                InitialExtensionKind.Plugin -> CozeIcons.box
                InitialExtensionKind.Skill -> CozeIcons.sparkles
                InitialExtensionKind.Mcp -> CozeIcons.plug
            }
            Icon(icon, contentDescription = null, modifier = Modifier.size((size / 2).dp), tint = NewAgentTertiaryText)
        }
    }
}

/**
 * The whole summary row is one click target for onOpen. It is separate from the sibling action
 * button, so opening an option and toggling it never share a tap.
 */
@Composable
private fun InitialExtensionOptionSummary(
    option: InitialExtensionOption,
    selected: Boolean,
    onOpen: () -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .heightIn(min = 64.dp)
            .cozeClickable(color = NewAgentPressedBackground, onClick = onOpen),
        verticalAlignment = Alignment.Top,
    ) {
        InitialExtensionAvatar(option = option, size = 56)
        Column(modifier = Modifier.weight(1f).padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long name shrink and ellipsize so the element
                // after it stays visible. A short name is not stretched.
                Text(
                    text = option.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = NewAgentPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (selected) {
                    Surface(shape = RoundedCornerShape(6.dp), color = CozeTheme.colorScheme.greenLow1) {}
                }
            }
            // ifBlank falls back to sourceLabel when the description is empty or only whitespace.
            // Skills get one line and the other kinds get two.
            Text(
                text = option.description.ifBlank { option.sourceLabel },
                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.mini13,
                maxLines = if (option.kind == InitialExtensionKind.Skill) 1 else 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun InitialExtensionActionButton(
    option: InitialExtensionOption,
    selected: Boolean,
    checkingBenefit: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier,
) {
    // The first matching branch wins, so selected always takes precedence. An installed Mcp with
    // agentCount 1 gets the plain label, and any other installed Mcp, including one with
    // agentCount 0, gets the label with the count appended (agentCount 3 gives a ·3 suffix). The
    // last counted branch catches any installed option with agentCount above 0 that no earlier
    // branch matched.
    val text = when {
        selected -> "移除"
        option.kind == InitialExtensionKind.Plugin && option.connectionRequired && !option.connected -> "连接"
        option.kind == InitialExtensionKind.Skill && !option.free && !option.limitedFree -> "购买"
        option.kind == InitialExtensionKind.Mcp && option.installed && option.agentCount == 1 -> "使用"
        option.kind == InitialExtensionKind.Mcp && option.installed -> "连接·${option.agentCount}"
        option.installed && option.agentCount > 0 -> "添加·${option.agentCount}"
        else -> "添加"
    }
    // Only an unselected, uninstalled Mcp shows a 32 dp square plus icon. Every other case shows
    // the text label in a 66 dp button.
    val iconOnly = option.kind == InitialExtensionKind.Mcp && !selected && !option.installed
    // A selected button uses the subtle background with no border. An unselected one gets a 1 dp
    // alphaBlack90 outline on the card colour.
    Surface(
        modifier = modifier.width(if (iconOnly) 32.dp else 66.dp).height(32.dp).cozeClickable(color = NewAgentPressedBackground, onClick = onToggle),
        shape = RoundedCornerShape(8.dp),
        color = if (selected) NewAgentSubtleBackground else NewAgentCardBackground,
        border = if (selected) null else BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // While checkingBenefit is true, the spinner replaces both the icon and the label.
            if (checkingBenefit) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = NewAgentPrimaryText)
            } else if (iconOnly) {
                // The icon has no visible text, so its content description carries the option
                // name.
                Icon(CozeIcons.plus, contentDescription = "添加${option.name}", modifier = Modifier.size(16.dp), tint = NewAgentPrimaryText)
            } else {
                Text(text, color = NewAgentPrimaryText, maxLines = 1, style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium))
            }
        }
    }
}

/**
 * Maps a capability tag to an icon and tint and passes its label and an optional count suffix to
 * CozeExtensionCapabilityTag.
 */
@Composable
private fun InitialExtensionCapabilityBadge(tag: ExtensionCapabilityTag) {
    val colors = CozeTheme.colorScheme
    // The match is exhaustive over all seven tag kinds. Tool and FileOutput share the box icon and
    // differ only in tint.
    val (icon, tint) = when (tag.kind) {
        ExtensionCapabilityTagKind.Panel -> CozeExtensionIcons.LayoutPanelLeft to colors.green3
        ExtensionCapabilityTagKind.Skill -> CozeIcons.libraryBig to colors.purple3
        ExtensionCapabilityTagKind.Tool -> CozeIcons.box to colors.blue3
        ExtensionCapabilityTagKind.Connector -> CozeIcons.plug to colors.blueLow3
        ExtensionCapabilityTagKind.NaturalLanguage -> CozeIcons.sparkles to colors.greenLow3
        ExtensionCapabilityTagKind.ImageInput -> CozeIcons.image to colors.purpleLow3
        ExtensionCapabilityTagKind.FileOutput -> CozeIcons.box to colors.blueLow3
    }
    // For these kinds a count of exactly one is not shown.
    val hideCount = tag.kind == ExtensionCapabilityTagKind.Panel || tag.kind == ExtensionCapabilityTagKind.Skill || tag.kind == ExtensionCapabilityTagKind.Tool
    // A null count gives no suffix. Otherwise the count is shown as "+n", except a count of 1 on
    // Panel, Skill or Tool. For example, Tool with 1 shows nothing, Connector with 1 shows "+1"
    // and Tool with 3 shows "+3".
    CozeExtensionCapabilityTag(label = tag.label, icon = icon, iconTint = tint, suffix = tag.count?.takeIf { !hideCount || it != 1 }?.let { "+$it" })
}
