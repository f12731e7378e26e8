/*
 * Draws a rounded 64dp strip with a single-line title and up to three optional buttons, each
 * reporting its own UsageTipsAction through onAction. All buttons go through UsageTipsButton so
 * they share one shape and padding, and only the upgrade button uses the primary style. The outer
 * Box reports 20dp less height than it draws, so whatever is laid out below covers the strip's
 * bottom 20dp. The Row's 20dp bottom padding keeps the content inside the part that stays visible.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.heightIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTheme

@Composable
fun UsageTipsBanner(
    state: UsageTipsState,
    onAction: (UsageTipsAction) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .negativeBottomMargin(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 20dp bottom padding matches the negative margin, so title and buttons are centred in
        // the top 44dp of the 64dp strip, the part not overlapped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(
                    CozeTheme.colorScheme.outline,
                    RoundedCornerShape(16.dp)
                )
                .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // weight(1f) gives the title whatever width the buttons leave, and maxLines = 1 stops
            // it from spilling past the fixed-height row.
            Text(
                text = state.title,
                modifier = Modifier.weight(1f),
                fontSize = 14.sp,
                color = CozeTheme.colorScheme.text1,
                maxLines = 1
            )
            // Buttons appear in a fixed order (invite, buy, upgrade) for whichever flags are true;
            // with all three false only the title shows.
            if (state.showActivityButton) {
                UsageTipsButton(
                    text = "邀请领积分",
                    onClick = { onAction(UsageTipsAction.Invite) }
                )
            }
            if (state.showBuyButton) {
                UsageTipsButton(
                    text = "购买积分",
                    onClick = { onAction(UsageTipsAction.BuyPoints) }
                )
            }
            if (state.showUpgradeButton) {
                UsageTipsButton(
                    text = "升级套餐",
                    primary = true,
                    onClick = { onAction(UsageTipsAction.Upgrade) }
                )
            }
        }
    }
}

// Reports a height reduced by the margin so the next element overlaps the bottom part.
private fun Modifier.negativeBottomMargin(margin: Dp): Modifier {
    return layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)

        // Example: at density 2 the 64dp box measures 128px and reports 128 - 40 = 88px;
        // coerceAtLeast(0) keeps a child shorter than the margin from giving a negative height.
        layout(
            width = placeable.width,
            height = (placeable.height - margin.roundToPx()).coerceAtLeast(0)
        ) {
            // Placing at the origin with the full measured size lets the bottom 20dp extend past
            // the reported bounds.
            placeable.place(0, 0)
        }
    }
}

@Composable
private fun UsageTipsButton(
    text: String,
    primary: Boolean = false,
    onClick: () -> Unit,
) {
    // Primary is filled and others are outlined; every banner button gets a minimum height of
    // 28dp, a 10dp corner radius and 12dp horizontal padding.
    CozeButton(
        variant = if (primary) ButtonVariant.Primary else ButtonVariant.Outline,
        size = ButtonSize.Tiny,
        modifier = Modifier.heightIn(min = 28.dp),
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        onClick = onClick
    ) {
        CozeButtonText(text = text)
    }
}
