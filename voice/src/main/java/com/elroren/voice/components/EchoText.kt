/*
 * Draws a voice-input speech bubble whose color, pointer tail and helper caption move with the
 * hovered zone. EchoText maps activeZone to a bubble color and a horizontal fraction, and animates
 * both over 200 ms. FractionalPosition takes the animated fraction and centers its single child at
 * that point across the width, for both the tail and the caption. The bubble keeps itself scrolled
 * to the end so the newest words stay visible. Text is drawn by an optional caller-supplied
 * composable or by a default Text.
 */
package com.elroren.voice.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.voice.HoveredZone
import kotlin.math.roundToInt

@Composable
fun EchoText(
    text: String,
    placeholder: String,
    helperText: String,
    activeZone: HoveredZone = HoveredZone.send,
    modifier: Modifier = Modifier,
    textContent: (@Composable (String, TextStyle, Color) -> Unit)? = null,
) {
    val scrollState = rememberScrollState()
    // Keyed on maxValue as well as text because the larger scroll range is only known after the
    // new text has been laid out; keying on text alone would scroll to the old maximum.
    LaunchedEffect(text, scrollState.maxValue) { scrollState.scrollTo(scrollState.maxValue) }
    val c = CozeTheme.colorScheme
    val hasText = text.isNotEmpty()
    val bubbleColor by animateColorAsState(
        when (activeZone) {
            HoveredZone.trash -> CozeTokens.Palette.Base.destructive
            HoveredZone.edit -> c.chart2
            HoveredZone.send -> c.bg1
        }, tween(200), label = "voice-bubble-color",
    )
    // The fraction is the horizontal center of the tail and the caption; for example, trash at
    // 0.25 puts them a quarter of the way across from the start edge.
    val targetFraction = when (activeZone) {
        HoveredZone.trash -> 0.25f
        HoveredZone.edit -> 0.75f
        HoveredZone.send -> 0.5f
    }
    val animatedFraction by animateFloatAsState(targetFraction, tween(200), label = "voice-bubble-position")
    // Any non-send zone uses bg1 over the tinted bubble, while the send zone uses a dimmer color
    // for the placeholder than for real text.
    val textColor = when {
        activeZone != HoveredZone.send -> c.bg1
        hasText -> c.text1
        else -> c.alphaBlack50
    }

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(Modifier.fillMaxWidth()) {
            // The bubble grows from 56 to 280 dp and then scrolls. Padding comes after
            // verticalScroll, so it scrolls along with the text instead of staying fixed at the
            // edges.
            Column(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = CozeTokens.Spacing.app(56), max = 280.dp)
                    .cozeDropShadow(RoundedCornerShape(20.dp), CozeDropShadows.shadowMd)
                    .background(bubbleColor, RoundedCornerShape(20.dp))
                    .verticalScroll(scrollState)
                    .padding(
                        start = CozeTokens.Spacing.s4,
                        top = CozeTokens.Spacing.s4,
                        end = CozeTokens.Spacing.s4,
                        bottom = CozeTokens.Spacing.s5,
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    if (hasText) {
                        val style = CozeTokens.Typography.cssPx(18, 28)
                        // The custom renderer gets the same style and color as the default Text so
                        // both look alike; the placeholder always uses the default Text.
                        if (textContent != null) {
                            textContent(text, style, textColor)
                        } else {
                            Text(text, color = textColor, style = style)
                        }
                    } else {
                        Text(
                            text = placeholder,
                            color = textColor,
                            style = CozeTokens.Typography.cssPx(18, 28),
                        )
                    }
                }
            }
            // The tail is a small square rotated 45 degrees in the bubble color. It is pushed 8 dp
            // down so it sticks out below the bubble's bottom edge.
            FractionalPosition(
                fraction = animatedFraction,
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
                    .offset(y = 8.dp),
            ) {
                Box(
                    Modifier
                        .size(CozeTokens.Spacing.s5)
                        .rotate(45f)
                        .background(bubbleColor, RoundedCornerShape(CozeTokens.Radius.radiusXs)),
                )
            }
        }
        // The caption uses the same animated fraction, so it stays under the tail as the tail
        // moves.
        FractionalPosition(
            fraction = animatedFraction,
            Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.app(30)),
        ) {
            Text(
                text = helperText,
                Modifier.widthIn(max = CozeTokens.Spacing.app(220)),
                color = Color.White,
                style = CozeTokens.Typography.cssPx(14, 20, CozeTokens.Weight.medium),
            )
        }
    }
}

@Composable
private fun FractionalPosition(
    fraction: Float,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // A new policy is made for each fraction value, so every animation frame measures and places
    // the child again.
    val measurePolicy = remember(fraction) {
        MeasurePolicy { measurables, constraints ->
            val placeable = measurables.single().measure(constraints.copy(minWidth = 0, minHeight = 0))
            layout(constraints.maxWidth, placeable.height) {
                // Example: maxWidth 400, fraction 0.25, child width 20 gives 100 - 10 = 90. x is
                // not clamped, so a wide child near either end can start before 0. placeRelative
                // mirrors x in right-to-left layouts.
                val x = (constraints.maxWidth * fraction - placeable.width / 2f).roundToInt()
                placeable.placeRelative(x, 0)
            }
        }
    }
    Layout(content, modifier, measurePolicy)
}
