/*
 * Shows a modal card that offers a benefit upgrade, built from a `BenefitUpgradeCard` with a
 * header image, title, benefit list and action button. Nothing is composed while `show` is false.
 * Three paths call `onDismiss`: a back press, a tap on the dimmed backdrop, and the round close
 * button. Only the bottom button calls `onUpgrade`. The caller owns `show`, so neither callback
 * hides the dialog by itself; the caller must flip `show` to false.
 */
package com.elroren.ui.components.commerce

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 权益升级弹窗。
 */
@Composable
fun BenefitUpgradeDialog(
    show: Boolean,
    card: BenefitUpgradeCard,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit
) {
    // Returning early removes the whole tree from composition, so the remembered interaction
    // source is created again each time the dialog reappears.
    if (!show) return

    // This runs outside the popup and is composed on every pass where `show` is true, in addition
    // to the in-popup scrim below.
    BenefitUpgradePlatformScrim()
    // `dismissOnClickOutside` is false because the full-size box inside the popup handles outside
    // taps itself. That keeps a single tap path that ends in `onDismiss`. `focusable` lets the
    // popup receive the back press.
    CozePopup(
        alignment = Alignment.Center,
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // This box covers the whole popup, so any tap that the card does not consume lands here
        // and dismisses the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(benefitUpgradePopupScrimColor)
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            // Swallows clicks on the card so they don't reach the dismissing scrim
            val cardInteractionSource = remember { MutableInteractionSource() }
            // The card's own no-op clickable, with no indication, consumes taps on the card so
            // they never reach the dismissing backdrop. The offset raises the card 14dp visually
            // without changing the layout.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .widthIn(max = 380.dp)
                    .offset(y = (-14).dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(CozeTokens.Palette.Base.background)
                    .clickable(
                        interactionSource = cardInteractionSource,
                        indication = null,
                        onClick = {}
                    )
            ) {
                // header
                val imageUrl = card.headerImageUrl.orEmpty()

                // The 3dp padding insets the header image from the card edge, so the image's 16dp
                // corners sit inside the card's 16dp clip.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(3.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // When `headerImageUrl` is null, an empty URL is passed. Width is fixed by the
                    // card, and the aspect ratio derives the height: a 300dp-wide image is about
                    // 169.7dp tall. The yellow background is painted inside the same rounded clip,
                    // beneath the image, so it shows wherever no image pixels are drawn.
                    CozeImage(
                        url = imageUrl,
                        contentDescription = null,
                        scale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(ratio = 1.7674419f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(CozeTokens.Palette.Nature.oatYellowLow)
                    )

                    // The close button is overlaid at the top-end of the image, inset 9dp, as a
                    // 28dp translucent black circle. It is a second dismiss path that does not
                    // depend on the backdrop.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(9.dp)
                            .size(28.dp)
                            .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                            .clickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is only for accessibility services; nothing visible shows it.
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = "关闭",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                    }
                }

                // body
                Column(
                    modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp)
                ) {
                    // The title has no line limit, so a long title wraps and pushes the benefit
                    // box down.
                    Text(
                        text = card.title,
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 28.sp
                    )

                    // The background comes before the inner 12dp padding, so the tinted rounded
                    // panel includes that padding around the rows.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .background(
                                color = CozeTheme.colorScheme.flaxYellow,
                                shape = RoundedCornerShape(10.dp)
                            )
                            .padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Blank entries are dropped before indexing, so the first non-blank
                        // benefit is always the highlighted one. With `["", "A", "B"]`, "A" gets
                        // index 0. If every entry is blank, the tinted panel still draws,
                        // containing only its padding.
                        card.benefits.filter { it.isNotBlank() }.forEachIndexed { index, benefit ->
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The fixed 20dp slot keeps the text column aligned whether it
                                // holds the 16dp diamond or the 5dp dot.
                                Box(
                                    modifier = Modifier.size(20.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Only the first row gets the diamond; every later row gets a
                                    // small dark bullet.
                                    if (index == 0) {
                                        CozeCreditDiamondIcon(
                                            modifier = Modifier.size(16.dp)
                                        )
                                    } else {
                                        Box(
                                            modifier = Modifier
                                                .size(5.dp)
                                                .background(CozeTheme.colorScheme.alphaBlack80, CircleShape)
                                        )
                                    }
                                }

                                Text(
                                    text = benefit,
                                    color = if (index == 0) {
                                        // The first benefit reuses the button's orange, so the
                                        // lead benefit visually matches the action.
                                        CozeTokens.Palette.LowSaturation.Orange.orange3Dark
                                    } else {
                                        CozeTheme.colorScheme.alphaBlack40
                                    },
                                    fontSize = 14.sp,
                                    fontWeight = if (index == 0) FontWeight.Medium else FontWeight.Normal,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }
                }

                // The outer padding comes before `clip` and `clickable`, so the 12dp margins are
                // not tappable. The vertical padding comes after, so the 12dp above and below the
                // label is part of the tappable area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(CozeTokens.Palette.LowSaturation.Orange.orange3Dark)
                        .clickable(onClick = onUpgrade)
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and arrow are centred together as a group, with an 8dp gap coming
                    // from the arrow's start padding.
                    Text(
                        text = card.buttonText,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Icon(
                        imageVector = CozeIcons.arrowRight,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(16.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
