/*
 * Draws the agent channel settings screens in Compose: a scaffold with a back bar, a card listing
 * channels, a card for status messages, and the theme colors they share. ChannelListCard turns
 * each AgentChannel into a ChannelRow. Each row asks agentChannelRowAction for one
 * AgentChannelRowAction from its authorized and readOnly flags, and that value decides whether the
 * row and status pill react to taps, which trailing button appears and which pill label shows.
 * Icons come from bundled brand drawables when the channel id matches, otherwise from the caller's
 * channelImageContent with a vector fallback. Taps are only reported through callbacks, and no
 * state is kept here.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentChannel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_agent.generated.resources.Res
import torletor.features_agent.generated.resources.channel_feishu
import torletor.features_agent.generated.resources.channel_wechat
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Wraps the rows in one rounded card and binds each row's callbacks to its own channel, so the
 * parent receives the AgentChannel that was tapped. The authorized flag is read from the channel
 * itself. An empty list still draws the card, with nothing inside.
 */
@Composable
fun ChannelListCard(
    icons: AgentChannelIcons,
    channels: List<AgentChannel>,
    readOnly: Boolean,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onAuthorize: (AgentChannel) -> Unit,
    onCancelAuth: (AgentChannel) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = SettingsCardBackground,
    ) {
        Column {
            // Every channel is composed eagerly in a plain Column, not a lazy list, so a long list
            // is neither recycled nor scrollable here. The index is ignored.
            itemsIndexedContent(channels) { index, channel ->
                ChannelRow(
                    icons = icons,
                    channel = channel,
                    authorized = channel.authorized,
                    readOnly = readOnly,
                    channelImageContent = channelImageContent,
                    onAuthorize = { onAuthorize(channel) },
                    onCancelAuth = { onCancelAuth(channel) },
                )
            }
        }
    }
}

/**
 * A 64dp row laid out as: icon, a weighted middle holding the name and status pill, then an
 * optional action button, with s4 spacing at both ends.
 */
@Composable
internal fun ChannelRow(
    icons: AgentChannelIcons,
    channel: AgentChannel,
    authorized: Boolean,
    readOnly: Boolean,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onAuthorize: () -> Unit,
    onCancelAuth: () -> Unit,
) {
    // This single value drives three things: whether the row and pill are clickable, which
    // trailing button is drawn, and the pill's label.
    val action = agentChannelRowAction(authorized, readOnly)
    // Tapping the row or the status pill authorizes, unless the row action is hidden.
    val onTitleClick = if (action == AgentChannelRowAction.Hidden) null else onAuthorize
    // When onTitleClick is null, the clickable modifier is disabled. The safe call keeps the
    // lambda valid in that case too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .cozeClickable(
                enabled = onTitleClick != null,
                color = SettingsPressedBackground,
                onClick = { onTitleClick?.invoke() },
            )
            .padding(start = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 36dp, so brand images and remote images are scaled into the same
        // box.
        ChannelIcon(
            icons = icons,
            item = channel,
            channelImageContent = channelImageContent,
            modifier = Modifier.size(36.dp),
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s4))
        // The weight gives the name and pill all the width left between the icon and the trailing
        // button, so the button stays at the end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = channel.name,
                color = SettingsSecondaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
            )
            Spacer(Modifier.width(4.dp))
            // The pill gets the same handler as the row, not onCancelAuth. Its enabled state is
            // worked out again inside ChannelStatusPill from the action.
            ChannelStatusPill(authorized = authorized, action = action, onClick = { onTitleClick?.invoke() })
        }
        // Exactly one button or none. Authorize calls onAuthorize, CancelAuthorization calls
        // onCancelAuth, and Hidden leaves only the trailing spacer.
        when (action) {
            AgentChannelRowAction.Authorize -> ChannelActionButton(text = "去授权", onClick = onAuthorize)
            AgentChannelRowAction.CancelAuthorization -> ChannelActionButton(text = "取消授权", onClick = onCancelAuth)
            AgentChannelRowAction.Hidden -> Unit
        }
        Spacer(Modifier.width(CozeTokens.Spacing.s4))
    }
}

/**
 * Calls itemContent once per element, in list order, with its position.
 */
@Composable
private fun itemsIndexedContent(
    items: List<AgentChannel>,
    itemContent: @Composable (index: Int, item: AgentChannel) -> Unit,
) {
    items.forEachIndexed { index, item ->
        itemContent(index, item)
    }
}

/**
 * A pill-shaped text button with a pressed highlight. It is shared by the channel rows and
 * ChannelStateCard.
 */
@Composable
private fun ChannelActionButton(
    text: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Surface(
        modifier = Modifier.cozeClickable(
            color = SettingsPressedBackground,
            onClick = onClick,
        ),
        shape = shape,
        color = SettingsSubtleBackground,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Brand drawables take priority over the remote icon. For example, a channel id "wechat" shows the
 * bundled drawable and iconUrl is never passed on, while any other id hands iconUrl to
 * channelImageContent.
 */
@Composable
fun ChannelIcon(
    icons: AgentChannelIcons,
    item: AgentChannel,
    channelImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(9.dp),
        color = SettingsCardBackground,
    ) {
        val brandIconRes = channelBrandIconResource(item.channel)
        if (brandIconRes != null) {
            Image(
                painter = painterResource(brandIconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            // The third argument is the fallback vector icon, tinted and sized 18dp. When it is
            // shown depends on the caller's channelImageContent.
            channelImageContent(
                item.iconUrl,
                Modifier.fillMaxSize(),
            ) {
                Icon(
                    imageVector = channelFallbackIcon(icons, item.channel),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = SettingsTertiaryText,
                )
            }
        }
    }
}

/**
 * A full-width card for a message such as an empty or failed state. The text is weighted, so an
 * optional button is pushed to the end.
 */
@Composable
fun ChannelStateCard(
    text: String,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
            // Both values are needed. If only one is given, no button is drawn.
            if (actionText != null && onAction != null) {
                ChannelActionButton(text = actionText, onClick = onAction)
            }
        }
    }
}

/**
 * A small badge showing authorization state. It is clickable only when the row action is not
 * Hidden.
 */
@Composable
private fun ChannelStatusPill(
    authorized: Boolean,
    action: AgentChannelRowAction,
    onClick: () -> Unit,
) {
    // Green colors mark authorized channels. Unauthorized ones use a faint gray container with
    // muted text.
    val containerColor = if (authorized) {
        CozeTheme.colorScheme.greenLow1
    } else {
        CozeTheme.colorScheme.alphaBlack95
    }
    val textColor = if (authorized) {
        CozeTheme.colorScheme.green3
    } else {
        SettingsMutedText
    }
    val shape = RoundedCornerShape(10.dp)
    Surface(
        modifier = Modifier.cozeClickable(
            enabled = action != AgentChannelRowAction.Hidden,
            color = SettingsPressedBackground,
            onClick = onClick,
        ),
        shape = shape,
        color = containerColor,
    ) {
        // Authorized wins over the action. For example, authorized = true with action Hidden still
        // shows the authorized label. An unauthorized Hidden row shows the plain unauthorized
        // label, and any other unauthorized row reuses the Authorize button's text.
        Text(
            text = when {
                authorized -> "已授权"
                action == AgentChannelRowAction.Hidden -> "未授权"
                else -> "去授权"
            },
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = textColor,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Exact, case-sensitive id match. Ids other than these two return null, which sends ChannelIcon
 * down the remote-image path.
 */
private fun channelBrandIconResource(channel: String): DrawableResource? = when (channel) {
    "feishu" -> Res.drawable.channel_feishu
    "wechat" -> Res.drawable.channel_wechat
    else -> null
}

/**
 * Only "feishu" gets sendHorizonal, and every other id gets messageCircle.
 */
internal fun channelFallbackIcon(icons: AgentChannelIcons, channel: String): ImageVector =
    if (channel == "feishu") icons.sendHorizonal else icons.messageCircle

/**
 * A page shell: a top bar padded below the status bar, holding a back button, a centered title and
 * trailing actions, with the content below it.
 */
@Composable
fun ChannelScaffold(
    icons: AgentChannelIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Scaffold(
        backgroundColor = SettingsPageBackground,
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsPageBackground)
                    .cozeStatusBarsPadding(),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = CozeTokens.Spacing.s2),
                ) {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.align(Alignment.CenterStart),
                    ) {
                        Icon(
                            imageVector = icons.chevronLeft,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = SettingsPrimaryText,
                        )
                    }
                    // The title is centered on the whole 56dp box, not on the space between the
                    // buttons, so a long title can run under the back icon or actions before it
                    // ellipsizes.
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The actions area is fixed at 48dp and aligned to the end. Wider actions do
                    // not grow the bar.
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .width(48.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                        content = actions,
                    )
                }
            }
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            content()
        }
    }
}

val SettingsPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary
val SettingsCardBackground: Color
    @Composable get() = MaterialTheme.colors.background
val SettingsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
val SettingsPressedBackground: Color
    /**
     * Used as the press highlight color by every clickable surface in this file.
     */
    @Composable get() = CozeTheme.colorScheme.alphaBlack90
val SettingsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1
val SettingsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2
val SettingsTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3
val SettingsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5
val SettingsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2
val SettingsDangerText: Color
    @Composable get() = MaterialTheme.colors.error
