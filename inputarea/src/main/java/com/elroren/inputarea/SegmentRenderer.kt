/*
 * Draws the inline tags of the input area: a fixed-height row that holds a 16 dp icon or image,
 * then a one-line label that ends in an ellipsis when too long. The skill renderer reads a plugin
 * segment and draws the icon-only variant. CozeClawSegmentTag can instead show a remote image, a
 * composable passed in by the caller, or a fallback icon. Both variants share the icon and label
 * helpers, which shift content by fractional pixels to undo whole-pixel rounding, and the label
 * puts its baseline on the editor's line box.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.transBlue100
import com.elroren.ui.theme.transBlue100Dark
import kotlin.math.roundToInt

@Composable
fun CozeClawSkillSegmentRenderer(
    scope: InputAreaSegmentScope,
    segment: InputSegment.Plugin
) {
    // The as? cast gives null for any other data type, so the function returns and draws nothing
    // for such segments.
    val data = segment.data as? CozeClawSkillSegmentData ?: return
    CozeClawSkillSegmentTag(
        isDataset = data.isDataset,
        name = data.name,
    )
}

@Composable
fun CozeClawSegmentTag(
    url: String?,
    isDataset: Boolean,
    name: String,
    customContent: @Composable ((url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit)?,
) {
    // The same colour tints both the icon and the label text, with a separate variant for dark
    // theme.
    val bgPrimary = if (CozeTheme.isDark) transBlue100Dark else transBlue100

    // Figma 约束：外层高度 26，图片 16px，文字上下居中。
    val TagHeight = CozeTokens.Spacing.app(26)
    val IconSize = CozeTokens.Spacing.app(16)
    val GapSize = CozeTokens.Spacing.app(4)
    val TagMaxWidth = CozeTokens.Spacing.app(184)

    // The 184 dp cap covers the whole row. Because the label uses weight with fill = false, it
    // gets only the width left after the icon and gap, and it ends in an ellipsis beyond that.
    Row(
        modifier = Modifier
            .height(TagHeight)
            .widthIn(max = TagMaxWidth),
        horizontalArrangement = Arrangement.spacedBy(GapSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null, empty or whitespace-only URL skips image loading and shows the icon directly.
        if (!url.isNullOrBlank()) {
            // Both image paths share this fallback, so a pending or failed image shows the same
            // icon as the no-URL case.
            val fallback: @Composable () -> Unit = {
                Icon(
                    imageVector = if (isDataset) CozeIcons.database else CozeIcons.blocks,
                    contentDescription = null,
                    modifier = Modifier.size(IconSize),
                    tint = bgPrimary,
                )
            }
            // Only the image path gets rounded corners, with a radius equal to GapSize (4 dp).
            val iconModifier = clawSegmentIconModifier()
                .clip(RoundedCornerShape(GapSize))
            if (customContent != null) {
                // The caller receives the URL, the sized and clipped modifier and the fallback,
                // and must draw the image and the fallback itself.
                customContent(url, iconModifier, fallback)
            } else {
                CozeImage(
                    url = url,
                    contentDescription = null,
                    modifier = iconModifier,
                    scale = ContentScale.Crop,
                    content = { fallback() },
                )
            }
        } else {
            Icon(
                imageVector = if (isDataset) CozeIcons.database else CozeIcons.blocks,
                contentDescription = null,
                modifier = clawSegmentIconModifier(),
                tint = bgPrimary,
            )
        }

        ClawSegmentLabel(
            text = name,
            color = bgPrimary,
            fontSize = CozeTokens.Typography.cssPx(16, 26).fontSize,
            modifier = Modifier.weight(1f, fill = false),
        )
    }
}

@Composable
private fun CozeClawSkillSegmentTag(
    isDataset: Boolean,
    name: String,
) {
    val bgPrimary = if (CozeTheme.isDark) transBlue100Dark else transBlue100

    // Figma 约束：
    // 外层高度固定 26（含上下 Padding）
    // 图片为 16px 方形 icon，保持居中
    val TagHeight = CozeTokens.Spacing.app(26)
    val GapSize = CozeTokens.Spacing.app(4)
    val TagMaxWidth = CozeTokens.Spacing.app(184)

    Row(
        modifier = Modifier
            .height(TagHeight)
            .widthIn(max = TagMaxWidth),
        horizontalArrangement = Arrangement.spacedBy(GapSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For items that are not datasets, this variant uses libraryBig instead of blocks, and it
        // never loads an image.
        Icon(
            imageVector = if (isDataset) CozeIcons.database else CozeIcons.libraryBig,
            contentDescription = null,
            modifier = clawSegmentIconModifier(),
            tint = bgPrimary,
        )

        ClawSegmentLabel(
            text = name,
            color = bgPrimary,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f, fill = false),
        )
    }
}

@Composable
private fun ClawSegmentLabel(
    text: String,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    // The copy comes after the merge, so the 26.sp line height and the given font size override
    // both the ambient style and the shared style.
    val baseTextStyle = (LocalTextStyle.current.merge(clawSegmentTextStyle))
        .copy(fontSize = fontSize, lineHeight = 26.sp)

    // The 16 and 4 dp here equal the icon size and the row gap, which are the widths placed before
    // the label.
    val paddingDp = CozeTokens.Spacing.app(16)
    val marginDp = CozeTokens.Spacing.app(4)

    val paddingVerticalDpPx = with(density) { paddingDp.toPx() }
    val marginHorizontalDpPx = with(density) { marginDp.toPx() }
    val paddingVerticalPx = with(density) { paddingDp.roundToPx() }
    val marginHorizontalPx = with(density) { marginDp.roundToPx() }

    // Sub-pixel error introduced by snapping the icon and the gap to whole pixels
    val horizontalOffsetView =
        (paddingVerticalPx - paddingVerticalDpPx) +
            (marginHorizontalPx - marginHorizontalDpPx)
    // Worked example at density 2.625: 16 dp is exactly 42 px, but 4 dp is 10.5 px and rounds to
    // 11, so the error is 0.5 and LTR text moves 0.5 px left. In RTL the sign flips, because the
    // icon is on the other side.
    val visualOffsetPx =
        if (LocalLayoutDirection.current == LayoutDirection.Ltr) -horizontalOffsetView else horizontalOffsetView

    val baselineTextMeasurer = rememberTextMeasurer()
    // "M" is always measured at 16.sp, whatever fontSize is passed. Its height becomes the label's
    // layout height, and its first baseline is used when no line box is built.
    val baselineTextLayout = baselineTextMeasurer.measure(
        text = "M",
        style = baseTextStyle.copy(fontSize = 16.sp),
        maxLines = 1,
    )
    // The metrics are computed again only when density or font scale changes.
    val baselineFontMetrics = remember(density.density, density.fontScale) {
        inputEditorFontMetrics(
            fontSizePx = with(density) { 16.sp.toPx() },
        )
    }
    // Use the editor's line box baseline so the label lines up with the editor text
    val lineBox = if (
        baselineFontMetrics.snapLeadingToPixels ||
        baselineFontMetrics.compensateProportionalLineHeight
    ) {
        inputEditorLineBox(
            baselineFontMetrics,
            with(density) { 26.sp.toPx() },
            0f,
            0f,
            false,
        )
    } else {
        null
    }
    // The line box baseline wins when one was built; otherwise the measured "M" baseline is used.
    val labelBaseline = lineBox?.baseline ?: baselineTextLayout.firstBaseline

    // After each text layout, this callback receives the space between the line's right edge and
    // the layout width, limited to 0–1 px, plus the rounding error. For example, a width of 120
    // and a line right of 119.4 give 0.6, and 0.6 + 0.5 gives 1.1.
    val onTrailingRemainderChanged = LocalInlineSegmentTrailingRemainder.current

    Text(
        text = text,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            val labelHeight = baselineTextLayout.size.height
            // The reported height is the "M" height kept within the incoming constraints. The
            // reported width is the text's own width.
            layout(
                placeable.width,
                constraints.constrainHeight(labelHeight),
            ) {
                // The y offset puts the text's first baseline on labelBaseline. For example, 30.2
                // − 28 rounds to 2. The layer then applies the fractional horizontal shift.
                placeable.placeRelativeWithLayer(x = 0, y = (labelBaseline - placeable[FirstBaseline]).roundToInt()) {
                    translationX = visualOffsetPx
                }
            }
        },
        onTextLayout = { textLayout ->
            val trailingRemainder =
                (textLayout.size.width - textLayout.getLineRight(0)).coerceIn(0f, 1f)
            onTrailingRemainderChanged(trailingRemainder + horizontalOffsetView)
        },
        style = baseTextStyle,
    )
}

/**
 * Centred line height with no trim keeps the glyphs in the middle of the 26.sp line. Animated text
 * motion lets the fractional translationX move the glyphs smoothly.
 */
private val clawSegmentTextStyle =
    TextStyle.Default.copy(
        lineHeightStyle =
        LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
        textMotion = TextMotion.Animated,
    )

@Composable
private fun clawSegmentIconModifier(): Modifier {
    val density = LocalDensity.current
    val tagHeight = CozeTokens.Spacing.app(26)
    val iconSize = CozeTokens.Spacing.app(16)
    val tagHeightPx = with(density) { tagHeight.toPx() }
    val iconSizePx = with(density) { iconSize.toPx() }
    // At density 2.625, 26 dp is 68.25 px and 16 dp is 42 px. The rounded offset is (68 − 42) / 2
    // = 13, and the exact offset is 13.125. The icon therefore moves down 0.125 px to the exact
    // centre.
    val targetYOffsetPx = ((tagHeightPx.roundToInt() - iconSizePx.roundToInt()) / 2f).roundToInt()
    val actualYOffsetPx = (tagHeightPx - iconSizePx) / 2f
    return Modifier
        .size(iconSize)
        .graphicsLayer {
            translationY = actualYOffsetPx - targetYOffsetPx
        }
}
