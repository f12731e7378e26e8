/*
 * Renders a modal upgrade prompt: a dimmed backdrop holds a fixed-width card. The card's gradient
 * header shows a grid of every preview scale option, with the caller's selected one outlined, and
 * below it come a title, a box of bullet lines and a full-width upgrade button. The grid reads its
 * options from PreviewScaleSpec.options, while the bullet lines and button text come from the
 * content argument. onDismiss is reached from the dialog wrapper, a backdrop tap and the close
 * circle, and only the button calls onUpgrade. Neither composable keeps any state beyond one
 * remembered interaction source.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds no visibility flag of its own, so the callbacks only report taps and hiding the dialog is
 * left to whatever stops calling this composable.
 */
@Composable
fun CodingScaleUpUpgradeDialog(
    selectedSpec: PreviewScaleSpec,
    content: CodingScaleUpDialogContent,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
) {
    // onDismiss goes to the wrapper as well, so any dismiss request it raises reaches the same
    // callback as the backdrop and close-circle taps below.
    CozeDialog(onDismiss) {
        // Scrim at 40% black that dismisses on tap; the card centred inside it has to swallow its
        // own taps, otherwise every tap inside the card would also close the dialog.
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // Remembered so the card's no-op click keeps one interaction source across
            // recompositions; with indication set to null, tapping the card shows no ripple.
            val dialogInteractionSource = remember { MutableInteractionSource() }
            // Fixed at 310dp wide, with its height following the content; the grid cell sizes
            // worked out below derive from this width.
            Column(
                modifier = Modifier
                    .width(310.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(CozeTokens.Palette.Base.background)
                    // Consumes taps on the card so they do not reach the dismissing backdrop.
                    .clickable(
                        interactionSource = dialogInteractionSource,
                        indication = null,
                        onClick = {},
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Modifier order sets the layout here: the first 12dp padding becomes a margin
                // inside the card, the gradient is painted inside that margin, and the last
                // padding insets the content from the gradient edges.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFFF7D5C6),
                                    Color(0xFFFFF8F2),
                                    Color(0xFFD7AA8D),
                                ),
                            ),
                        )
                        .padding(horizontal = 12.dp, vertical = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The 20dp top padding sits outside the clip and background, so the
                    // translucent panel starts 20dp down and covers only the lowest 4dp of the
                    // 24dp close circle. Only the top corners are rounded, and the 72% alpha lets
                    // the gradient show through.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .clip(
                                RoundedCornerShape(
                                    topStart = 12.dp,
                                    topEnd = 12.dp,
                                ),
                            )
                            .background(
                                CozeTokens.Palette.Base.background.copy(alpha = 0.72f),
                            )
                            .padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        PreviewScaleOptionGrid(selectedSpec = selectedSpec)
                    }

                    // Declared after the panel so it is drawn on top of it; align(TopEnd)
                    // overrides the box's TopStart content alignment for this child only.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp)
                            .background(Color.Black.copy(alpha = 0.25f), CircleShape)
                            .clickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = "关闭",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White,
                        )
                    }
                }
                // The top padding is only 4dp because the header's outer 12dp padding already
                // separates this section from the gradient.
                Column(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 4.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "使用更高服务器资源",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.lg18Medium,
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(CozeTheme.colorScheme.flaxYellow)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Blank or whitespace-only entries are skipped, so a line such as "  "
                        // makes no empty bullet row. If every line is blank, the yellow box still
                        // appears with nothing in it, 24dp tall from its vertical padding.
                        content.bulletLines.filter { it.isNotBlank() }.forEach { line ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The 4dp dot is pushed 8dp down so it lines up with the first
                                // text line, and top alignment keeps it there when the text wraps
                                // to several lines.
                                Box(
                                    modifier = Modifier
                                        .padding(top = 8.dp)
                                        .size(4.dp)
                                        .background(
                                            CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                                            CircleShape,
                                        ),
                                )
                                // weight(1f) gives the text the rest of the row after the dot and
                                // the spacing, so long lines wrap instead of running past the card
                                // edge.
                                Text(
                                    text = line,
                                    modifier = Modifier.weight(1f),
                                    color = CozeTheme.colorScheme.text2,
                                    style = CozeTokens.Typography.sm14,
                                )
                            }
                        }
                    }
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onUpgrade),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                    ) {
                        // Surface passes its minimum size down to its content, so this row spans
                        // the full button width and Center arrangement keeps the label and arrow
                        // together in the middle.
                        Row(
                            modifier = Modifier.padding(vertical = 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = content.buttonText,
                                color = Color.White,
                                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                            )
                            Icon(
                                imageVector = CozeIcons.arrowRight,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .size(16.dp),
                                tint = Color.White,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only displays the options: the cells have no click handlers, so the selection can only change
 * through the selectedSpec a caller passes in.
 */
@Composable
private fun PreviewScaleOptionGrid(
    selectedSpec: PreviewScaleSpec,
) {
    val options = PreviewScaleSpec.options
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Pairs options into rows: five options give rows of 2, 2 and 1, and an empty list gives
        // no rows, leaving only the panel's padding.
        options.chunked(2).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each cell takes an equal share of the row. With the 310dp card minus three 12dp
                // insets on each side, the panel content is 238dp, so each cell is (238 − 8) / 2 =
                // 115dp wide.
                row.forEach { option ->
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.8.dp),
                        color = CozeTokens.Palette.Base.background,
                        border = androidx.compose.foundation.BorderStroke(
                            width = 1.dp,
                            color = if (option == selectedSpec) {
                                // The border is chosen with ==, so the equality of
                                // PreviewScaleSpec decides which cell is outlined. If no option
                                // equals selectedSpec, every cell gets the plain border.
                                CozeTheme.colorScheme.text1
                            } else {
                                CozeTheme.colorScheme.border2
                            },
                        ),
                        elevation = 0.dp,
                    ) {
                        // The aspect ratio is applied before the padding, so a 115dp cell is 50dp
                        // tall and leaves the label 95dp of width.
                        Box(
                            modifier = Modifier
                                .aspectRatio(2.3f)
                                .padding(horizontal = 10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // With one line and the default clip overflow, a label wider than
                            // about 95dp is cut off rather than wrapped or shortened with an
                            // ellipsis.
                            Text(
                                text = option.label,
                                color = CozeTheme.colorScheme.text1,
                                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                                maxLines = 1,
                            )
                        }
                    }
                }
                // Keeps a lone option at half width in an odd last row.
                if (row.size == 1) {
                    Box(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
