/*
 * Draws a fixed-height tappable card that, when tapped, hands the caller a plugin-panel action
 * built from the given target. The outer Surface owns the click handler and an interaction source
 * whose pressed state swaps the background colour. Inside, one row lays out an icon tile, two
 * single-line texts and a trailing chevron. The target is read only when the card is tapped.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * The caller decides what opening the panel means; this composable only builds the action and
 * passes it on.
 */
@Composable
internal fun ChatTopicTrackingBriefingCard(
    target: ChatTopicTrackingBriefingTarget,
    onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = CozeTheme.colorScheme
    // Remembered so the same source survives recomposition; a fresh one each pass would lose the
    // pressed state mid-gesture.
    val interactionSource = remember { MutableInteractionSource() }
    // True only while a press is in progress. Because indication is null below, this colour swap
    // is the only press feedback.
    val isPressed by interactionSource.collectIsPressedAsState()
    Surface(
        modifier = modifier
            .widthIn(max = 280.dp)
            .fillMaxWidth()
            .height(64.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                // The action is built at tap time, not at composition, so it reflects the target
                // as it is when tapped.
                onOpenPluginPanel(target.openPluginPanelAction())
            },
        shape = RoundedCornerShape(12.dp),
        color = if (isPressed) colors.alphaBlack95 else colors.bg1,
        border = BorderStroke(1.dp, colors.border2)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 20dp icon centred in this 32dp tile leaves 6dp on each side.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(colors.blue1, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = CozeIcons.compass,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.blue3
                )
            }
            Spacer(Modifier.width(8.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and subtitle are fixed literals, not taken from the target; their 20sp and
                // 16sp line heights fit within the 64dp card.
                Text(
                    text = "\u6253\u5f00\u8bdd\u9898\u8ffd\u8e2a\u5de5\u4f5c\u53f0",
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Medium,
                    color = colors.text1,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = "\u8bdd\u9898\u8ffd\u8e2a \u00b7 \u70b9\u51fb\u67e5\u770b",
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    color = colors.text3,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.width(8.dp))
            // The chevron, like the compass icon, has a null contentDescription, so accessibility
            // services skip it.
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.text3
            )
        }
    }
}
