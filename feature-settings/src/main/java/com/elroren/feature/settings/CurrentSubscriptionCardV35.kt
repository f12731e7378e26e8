/*
 * Renders the current-subscription settings card. A Box stacks, in draw order, an optional
 * dark-mode canvas background, a column holding the header and an optional footer, and a coin
 * image pinned to the top-end corner. The subscription's currentLevel picks the tone, which with
 * the theme's dark flag yields the colors used throughout. Footer visibility and content come from
 * a layout computed up front from the enterprise, management and points flags. The header's seat
 * and upgrade buttons and the footer entries all forward to caller lambdas, and nullable lambdas
 * disable their controls.
 */
package com.elroren.feature.settings

import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import com.elroren.ui.icons.CozeIcon

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * showTeamSeatSummary defaults to whether a seat handler was given. A caller that forces it true
 * with a null handler gets a dimmed, disabled button.
 */
@Composable
fun CurrentSubscriptionCardV35(
    summary: SubscriptionCurrentCardPresentation,
    modifier: Modifier = Modifier,
    onHeaderClick: (() -> Unit)? = null,
    onUpgradeClick: (() -> Unit)? = null,
    onTeamSeatClick: (() -> Unit)? = null,
    showTeamSeatSummary: Boolean = onTeamSeatClick != null,
    onPointsEntryClick: () -> Unit,
    showUpgradeEntry: Boolean = false,
    showPointsEntry: Boolean,
    isEnterprise: Boolean,
    showManagementEntry: Boolean,
    onOpenAchievement: () -> Unit,
    onOpenManagement: () -> Unit,
) {
    // Later calls read presentation only; summary is not used again.
    val presentation = summary
    val isDark = CozeTheme.isDark
    // The level picks the tone, and tone and isDark pick the colors, so every colour below follows
    // currentLevel and the theme.
    val tone = subscriptionCardV35Tone(presentation.currentLevel)
    // Branches below test colors.dark rather than isDark, so the colors object alone decides which
    // background path runs.
    val colors = subscriptionCardV35Colors(
        tone = tone,
        dark = isDark,
    )
    // The footer layout counts a points tag only when pointsReminder is non-null.
    val footerLayout = subscriptionCardV35FooterLayout(
        isEnterprise = isEnterprise,
        isRootUser = showManagementEntry,
        showPoints = showPointsEntry,
        hasPointsTag = presentation.pointsReminder != null
    )
    // The 16 css dp radius is shared by the column clip and the light-mode border; the dark canvas
    // draws its fill with the same radius.
    val shape = RoundedCornerShape(subscriptionCardCssDp(16f))
    // The 92 css dp coin size drives the coin's content width, image width and height together.
    val coinSize = subscriptionCardCssDp(92f)
    // Children draw in order, so the dark background sits under the column and the coin sits over
    // both.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .testTag("current-subscription-card-v35-root"),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize keeps the canvas out of the Box's own measuring, so it only stretches to
        // the size the column and coin produce.
        if (colors.dark) {
            CurrentSubscriptionCardV35DarkBackground(
                colors = colors,
                modifier = Modifier.matchParentSize()
            )
        }
        // The clip applies in both themes, so header and footer content is cut to the rounded
        // shape even when the canvas paints the fill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .then(
                    if (colors.dark) {
                        // In dark mode the canvas behind already paints fill and border, so the
                        // column adds neither.
                        Modifier
                    } else {
                        // Light mode paints the gradient fill and a 1 css dp gradient border
                        // directly on the clipped column.
                        Modifier
                            .background(subscriptionCardV35BackgroundBrush(colors))
                            .border(
                                BorderStroke(subscriptionCardCssDp(1f), subscriptionCardV35BorderBrush(colors)),
                                shape
                            )
                    }
                )
                .padding(top = subscriptionCardCssDp(20f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The seat button's visibility and its handler arrive separately, so with
            // showSeatButton true and a null handler the button shows but is disabled.
            CurrentSubscriptionHeaderV35(
                presentation = presentation,
                showUpgradeButton = showUpgradeEntry,
                onSubscriptionClick = onHeaderClick,
                onUpgradeClick = onUpgradeClick,
                onSeatClick = onTeamSeatClick,
                showSeatButton = showTeamSeatSummary
            )
            // The 16 css dp spacer is added only with the footer, so a card without one ends right
            // after the header.
            if (footerLayout.showFooter) {
                Box(Modifier.height(subscriptionCardCssDp(16f)))
                CurrentSubscriptionCardV35Footer(
                    presentation = presentation,
                    colors = colors,
                    layout = footerLayout,
                    onOpenPointsUsage = onPointsEntryClick,
                    onOpenAchievement = onOpenAchievement,
                    onOpenPlan = onOpenManagement
                )
            }
        }
        // Coin image, shadow colour and shadow opacity all follow currentLevel. Aligned TopEnd and
        // offset by -14 css dp on both axes, the coin moves left and upward, so part of it can
        // draw above the card's top edge.
        SubscriptionInclineCoinV35(
            resource = subscriptionCardV35CoinResource(presentation.currentLevel),
            width = subscriptionInclineCoinContentWidth(coinSize),
            imageWidth = subscriptionInclineCoinImageWidth(coinSize),
            height = coinSize,
            color = subscriptionCardV35CoinShadowColor(presentation.currentLevel),
            alpha = subscriptionCardV35CoinShadowOpacity(presentation.currentLevel),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = -subscriptionCardCssDp(14f), y = -subscriptionCardCssDp(14f))
                .testTag("current-subscription-card-v35-coin")
        )
    }
}

/**
 * Title row and optional subtitle. The whole column is the click target, and only when
 * onSubscriptionClick is non-null.
 */
@Composable
private fun CurrentSubscriptionHeaderV35(
    presentation: SubscriptionCurrentCardPresentation,
    showUpgradeButton: Boolean,
    onSubscriptionClick: (() -> Unit)?,
    onUpgradeClick: (() -> Unit)?,
    onSeatClick: (() -> Unit)?,
    showSeatButton: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = subscriptionCardCssDp(54f))
            .testTag("current-subscription-card-v35-subscription")
            .semantics {
                // The description is set whether or not the header is clickable.
                contentDescription = "套餐订阅"
                // Role.Button is added only when there is a handler, so assistive tools do not
                // present an inert header as a button.
                if (onSubscriptionClick != null) {
                    role = Role.Button
                }
            }
            .then(
                if (onSubscriptionClick != null) {
                    // indication is null, so a tap on the header gives no visual press feedback.
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = onSubscriptionClick
                    )
                } else {
                    // The 104 css dp end padding keeps the title and buttons out of the top-end
                    // corner, where the coin is drawn over the card.
                    Modifier
                }
            )
            .padding(start = subscriptionCardCssDp(20f), end = subscriptionCardCssDp(104f)),
        verticalArrangement = Arrangement.spacedBy(subscriptionCardCssDp(6f)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(subscriptionCardCssDp(12f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill false lets the title shrink, ending in an ellipsis, to make room
            // for the buttons but never stretch past its text.
            Text(
                text = presentation.title,
                modifier = Modifier.weight(1f, fill = false),
                color = SettingsPrimaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.cssPx(18, 28, CozeTokens.Weight.medium)
            )
            if (showUpgradeButton) {
                CurrentSubscriptionUpgradeButtonV35(onClick = onUpgradeClick)
            }
            if (showSeatButton) {
                CurrentSubscriptionSeatButtonV35(onClick = onSeatClick)
            }
        }
        // A blank subtitle, empty or whitespace only, is left out entirely, so the column adds no
        // 6 css dp gap under the title row.
        if (presentation.subtitle.isNotBlank()) {
            Text(
                text = presentation.subtitle,
                color = SettingsPrimaryText.copy(alpha = 0.5f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.cssPx(13, 20)
            )
        }
    }
}

/**
 * Dark-mode card fill and border, drawn on a canvas sized to the whole Box.
 */
@Composable
private fun CurrentSubscriptionCardV35DarkBackground(
    colors: SubscriptionCardV35Colors,
    modifier: Modifier
) {
    Canvas(modifier = modifier) {
        // The fill rectangle grows by the inset on every side; if 1 css dp came to 2 px, a 300 by
        // 200 px box would get a 304 by 204 px fill drawn from (-2, -2).
        val backgroundInset = subscriptionCardCssDp(1f).toPx()
        val borderWidth = subscriptionCardCssDp(1f).toPx()
        val backgroundTopLeft = Offset(-backgroundInset, -backgroundInset)
        val backgroundSize = Size(
            width = size.width + (backgroundInset * 2f),
            height = size.height + (backgroundInset * 2f)
        )
        // Both brushes take the same inset as the enlarged fill; the fill uses three stops with
        // cardBackground and the border two stops with cardBorder.
        val backgroundBrush = SubscriptionCardV35InsetNormalizedGradientBrush(
            DarkCardGradientStart,
            DarkCardGradientEnd,
            colors.cardBackground,
            listOf(0f, 0.6359955f, 1f),
            backgroundInset
        )
        val borderBrush = SubscriptionCardV35InsetNormalizedGradientBrush(
            DarkCardBorderGradientStart,
            DarkCardBorderGradientEnd,
            colors.cardBorder,
            listOf(0f, 1f),
            backgroundInset
        )
        // The fill is drawn first so the stroked border below lands on top of it.
        drawRoundRect(
            brush = backgroundBrush,
            topLeft = backgroundTopLeft,
            size = backgroundSize,
            cornerRadius = CornerRadius(subscriptionCardCssDp(16f).toPx())
        )
        // Border position and size are fractions of the background bounds; its corners follow the
        // background radius, less the half css dp the border sits inside it.
        drawRoundRect(
            brush = borderBrush,
            topLeft = Offset(
                x = backgroundTopLeft.x + (backgroundSize.width * 0.001396648f),
                y = backgroundTopLeft.y + (backgroundSize.height * 0.003472222f)
            ),
            size = Size(
                width = backgroundSize.width * 0.9972067f,
                height = backgroundSize.height * 0.9930556f
            ),
            cornerRadius = CornerRadius(subscriptionCardCssDp(15.5f).toPx()),
            style = Stroke(width = borderWidth)
        )
    }
}

/**
 * Icon-only seat button. A null handler dims it to half opacity and disables its click, but it
 * stays on screen.
 */
@Composable
private fun CurrentSubscriptionSeatButtonV35(onClick: (() -> Unit)?) {
    // The transparent fill leaves only the 12%-alpha outline and the icon visible against the
    // card.
    Surface(
        modifier = Modifier
            .height(subscriptionCardCssDp(24f))
            .widthIn(min = subscriptionCardCssDp(48f))
            .testTag("current-subscription-card-v35-seat")
            .alpha(if (onClick == null) 0.5f else 1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = onClick != null,
                role = Role.Button,
                onClick = { onClick?.invoke() }
            ),
        shape = RoundedCornerShape(subscriptionCardCssDp(6f)),
        color = Color.Transparent,
        border = BorderStroke(subscriptionCardCssDp(1f), SettingsPrimaryText.copy(alpha = 0.12f))
    ) {
        // 7 css dp side padding, together with the 48 css dp minimum width, sets the button's
        // width around the 14 css dp icon.
        Row(
            modifier = Modifier.padding(horizontal = subscriptionCardCssDp(7f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description sits on the icon, the button's only content, so it labels the whole
            // control.
            Icon(
                painterResource(R.drawable.icon_filled_more_one),
                modifier = Modifier.size(subscriptionCardCssDp(14f)),
                tint = SettingsPrimaryText.copy(alpha = 0.75f),
                contentDescription = "席位"
            )
        }
    }
}

/**
 * Filled upgrade button. Unlike the seat button it is not dimmed when the handler is null, only
 * disabled.
 */
@Composable
private fun CurrentSubscriptionUpgradeButtonV35(onClick: (() -> Unit)?) {
    // No border is set here; the button relies on SettingsActionBackground alone to stand out from
    // the card.
    Surface(
        modifier = Modifier
            .height(subscriptionCardCssDp(24f))
            .widthIn(min = subscriptionCardCssDp(48f))
            .testTag("current-subscription-card-v35-upgrade")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = onClick != null,
                role = Role.Button,
                onClick = { onClick?.invoke() }
            ),
        shape = RoundedCornerShape(subscriptionCardCssDp(6f)),
        color = SettingsActionBackground,
        border = null
    ) {
        // 2 css dp separates the label from the trailing arrow.
        Row(
            modifier = Modifier.padding(horizontal = subscriptionCardCssDp(7f)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(subscriptionCardCssDp(2f))
        ) {
            // softWrap false with maxLines 1 keeps the label on one line and ends it with an
            // ellipsis when space runs short.
            Text(
                text = "升级套餐",
                color = SettingsPrimaryText.copy(alpha = 0.75f),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = CozeTokens.Typography.cssPx(12, 20)
            )
            // A rotation of -360 degrees is a full turn, so the arrow appears as the drawable is
            // drawn.
            Icon(
                painterResource(R.drawable.ic_arrow_forward_small),
                modifier = Modifier
                    .size(subscriptionCardCssDp(14f))
                    .graphicsLayer { rotationZ = -360f },
                contentDescription = "升级套餐"
            )
        }
    }
}
