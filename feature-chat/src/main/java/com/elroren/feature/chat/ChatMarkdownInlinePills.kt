/*
 * Builds the inline tags shown in chat markdown in two forms: reserved runs inside an
 * AnnotatedString, and Compose pill views with an icon and a one-line label. Width helpers either
 * estimate text width per character or measure it with a TextMeasurer, add a decoration width,
 * clamp the sum and return sp. Vertical offset, height, alignment and corner radius for each tag
 * kind all come from chatMessageTagPlatformPresentation, so pills and their text sizing read one
 * table. IosSkillPillFallback shows the full chain: measure the label, size it with
 * skillPillWidth, derive the text width and overflow, then render SkillPill at that fixed width.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.transBlue100
import com.elroren.ui.theme.transBlue100Dark

/**
 * The slot's glyphs are drawn transparent by appendChatMarkdownInlineIconLayoutSlot, so only their
 * advance width reserves space in the line.
 */
const val ChatMarkdownInlineIconLayoutSlot = "\u2007\u2007"
/**
 * Added to the estimated label width by both the slot and file width helpers before clamping.
 */
const val SlotReferencePillHorizontalDecorationWidth = 42

/**
 * Upper bound in sp for skill and plugin pill widths, and the threshold at which skill labels
 * switch to ellipsis.
 */
private const val ChatInlineSkillTagMaxWidth = 184f
private const val ChatInlineSkillIconDecorationWidth = 20
private const val ChatInlineTagHorizontalPadding = 6
private const val ChatInlineTagFallbackHorizontalSpaces = 2
private const val ChatInlineTagFallbackThinSpace = '\u2009'
private val PluginPillIconSize = 16.dp
private val PluginPillIconGap = 6.dp
private val PluginPillHorizontalPadding = 2.dp
private val PluginPillTextStyle = TextStyle(
  fontSize = 16.sp,
  letterSpacing = 0.sp
)

/**
 * Returns only the slot's range, e.g. a builder of length 10 yields TextRange(10, 12) for the
 * two-character slot; pop must stay paired with pushStyle or later text inherits the transparent
 * style.
 */
fun AnnotatedString.Builder.appendChatMarkdownInlineIconLayoutSlot(): TextRange {
  val start = length

  pushStyle(
    SpanStyle(
      color = Color.Transparent,
      fontSize = 21.sp
    )
  )
  append(ChatMarkdownInlineIconLayoutSlot)
  pop()
  return TextRange(start, length)
}

fun AnnotatedString.Builder.appendChatMarkdownFileReferenceWithIconSlot(
  label: String,
  textColor: Color
): TextRange {
  // The outer color style wraps both slot and label, but the returned range is the slot alone, not
  // the label.
  pushStyle(SpanStyle(color = textColor))
  val slot = appendChatMarkdownInlineIconLayoutSlot()
  append(label)
  pop()
  return slot
}

@Composable
fun SlotReferencePill(
  label: String,
  icon: ImageVector,
  palette: ChatMarkdownPalette
) {
  // Fills its placeholder, shifts content by the Slot offset and pads 6dp at the start, so its
  // width must match what slotReferencePillWidth estimated.
  Row(
    modifier = Modifier
      .fillMaxSize()
      .chatMessageTagContentOffset(ChatMessageTagKind.Slot)
      .padding(start = 6.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(6.dp)
  ) {
    Box(
      modifier = Modifier
        .size(20.dp)
        .background(palette.borderColor, RoundedCornerShape(CozeTokens.Radius.max)),
      contentAlignment = Alignment.Center
    ) {
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(12.dp),
        tint = palette.fileReferenceIconColor
      )
    }
    Text(
      text = label,
      color = palette.fileReferenceTextColor,
      fontSize = 16.sp,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis
    )
  }
}

@Composable
fun FileReferencePill(
  label: String,
  icon: ImageVector,
  palette: ChatMarkdownPalette
) {
  // Same layout as SlotReferencePill except the icon background colour and the File offset kind.
  Row(
    modifier = Modifier
      .fillMaxSize()
      .chatMessageTagContentOffset(ChatMessageTagKind.File)
      .padding(start = 6.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(6.dp)
  ) {
    Box(
      modifier = Modifier
        .size(20.dp)
        .background(
          palette.fileReferenceIconBackground,
          RoundedCornerShape(CozeTokens.Radius.max)
        ),
      contentAlignment = Alignment.Center
    ) {
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(12.dp),
        tint = palette.fileReferenceIconColor
      )
    }
    Text(
      text = label,
      color = palette.fileReferenceTextColor,
      fontSize = 16.sp,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis
    )
  }
}

/**
 * 按实测文字宽度加图标装饰宽度确定宽度的技能角标。
 */
@Composable
fun IosSkillPillFallback(
  label: String,
  palette: ChatMarkdownPalette,
  modifier: Modifier = Modifier
) {
  val textMeasurer = rememberTextMeasurer()
  val density = LocalDensity.current
  // Cached per label, measurer and density; the result is the single-line width in pixels.
  val textPx = remember(label, textMeasurer, density) {
    textMeasurer.measure(
      label,
      chatInlineTagTextStyle(kind = ChatMessageTagKind.Skill),
      softWrap = false,
      maxLines = 1
    ).size.width
  }
  // Pixels go to dp and then sp, giving a float in the same unit as decorationWidthSp so the two
  // can be summed.
  val textWidthSp = with(density) { with(density) { textPx.toDp() }.toSp() }.value
  val decorationWidthSp = chatInlineSkillIconDecorationWidthSp(density)
  // With 150sp of text and 20sp of decoration the width is 170sp; with 200sp of text it caps at
  // 184sp and overflow becomes Ellipsis below.
  val placeholderWidth = skillPillWidth(label, textWidthSp, decorationWidthSp)
  // fillMaxSize is false so the explicit width modifier, not the parent, sets the pill size.
  SkillPill(
    label = label,
    palette = palette,
    textWidth = skillPillTextWidth(placeholderWidth, density),
    overflow = skillPillTextOverflow(textWidthSp, decorationWidthSp),
    modifier = with(density) { modifier.width(placeholderWidth.toDp()) },
    fillMaxSize = false
  )
}

@Composable
fun PluginPill(
  label: String,
  iconUrl: String?,
  fallbackIcon: ImageVector,
  palette: ChatMarkdownPalette
) {
  // Padding on both sides and the icon gap use the same constants that pluginPillWidth sums, so
  // changing one requires keeping the other in step.
  Row(
    modifier = Modifier
      .fillMaxSize()
      .chatMessageTagContentOffset(ChatMessageTagKind.Plugin)
      .padding(horizontal = PluginPillHorizontalPadding),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(PluginPillIconGap)
  ) {
    CozeImage(
      url = iconUrl.orEmpty(),
      contentDescription = null,
      modifier = Modifier
        .size(PluginPillIconSize)
        .clip(RoundedCornerShape(4.dp)),
      scale = ContentScale.Crop,
      content = {
        Icon(
          imageVector = fallbackIcon,
          contentDescription = null,
          modifier = Modifier.size(PluginPillIconSize),
          tint = if (CozeTheme.isDark) transBlue100Dark else transBlue100
        )
      }
    )
    Text(
      text = label,
      color = if (CozeTheme.isDark) transBlue100Dark else transBlue100,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      style = PluginPillTextStyle
    )
  }
}

/**
 * 技能标签角标视图：图标 + 单行文本。
 */
@Composable
fun SkillPill(
  label: String,
  palette: ChatMarkdownPalette,
  textWidth: Dp,
  overflow: TextOverflow,
  modifier: Modifier = Modifier,
  fillMaxSize: Boolean = true
) {
  val inlineTagContentOffsetKind = ChatMessageTagKind.Skill
  // Modifier order is optional fillMaxSize, then the caller's modifier, then the content offset
  // applied last.
  Row(
    modifier = Modifier.then(
      if (fillMaxSize) Modifier.fillMaxSize() else Modifier
    )
      .then(modifier)
      .chatMessageTagContentOffset(inlineTagContentOffsetKind),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4))
  ) {
    Icon(
      imageVector = CozeIcons.libraryBig,
      contentDescription = null,
      modifier = Modifier.size(chatWebAndroidAppDp(16)),
      tint = palette.skillTextColor
    )
    // A fixed width from skillPillTextWidth makes clipping or ellipsis happen at the pill edge;
    // softWrap false keeps it on one line.
    Text(
      text = label,
      color = palette.skillTextColor,
      modifier = Modifier.width(textWidth),
      maxLines = 1,
      overflow = overflow,
      softWrap = false,
      style = chatInlineTagTextStyle(kind = inlineTagContentOffsetKind)
    )
  }
}

/**
 * When the kind's offset is zero the receiver is returned untouched and no layout node is added.
 */
internal fun Modifier.chatMessageTagContentOffset(
  kind: ChatMessageTagKind
): Modifier {
  val offsetY = chatInlineTagContentOffsetY(kind)
  return if (offsetY == 0.dp) {
    this
  } else {
    // Measures with the incoming constraints and reports the child's own size, then places it
    // shifted by offsetY, so the footprint stays the same while content moves; a positive offset
    // moves down.
    layout { measurable, constraints ->
      val placeable = measurable.measure(constraints)
      layout(placeable.width, placeable.height) {
        placeable.placeRelative(0, offsetY.roundToPx())
      }
    }
  }
}

fun chatInlineSkillTagCornerRadius(): Dp = chatInlineTagCornerRadius(ChatMessageTagKind.Skill)

/**
 * Example: "ab" gives 16 + 42 = 58sp; an empty label gives 42, raised to the 54 minimum; long
 * labels stop at 204.
 */
fun slotReferencePillWidth(label: String): TextUnit {
  return (label.estimatedChatMarkdownInlinePillTextWidth() + SlotReferencePillHorizontalDecorationWidth)
    .coerceIn(54, 204)
    .sp
}

/**
 * Same estimate as the slot width, but with a minimum of 56.
 */
fun fileReferencePillWidth(label: String): TextUnit {
  return (label.estimatedChatMarkdownInlinePillTextWidth() + SlotReferencePillHorizontalDecorationWidth)
    .coerceIn(56, 204)
    .sp
}

/**
 * Defaults use the per-character estimate and the raw decoration value, e.g. ten ASCII characters
 * give 80 + 20 = 100sp.
 */
internal fun skillPillWidth(
  label: String,
  textWidthSp: Float = label.estimatedChatMarkdownSkillPillTextWidth(),
  decorationWidthSp: Float = ChatInlineSkillIconDecorationWidth.toFloat()
): TextUnit {
  return (textWidthSp + decorationWidthSp)
    .coerceAtMost(ChatInlineSkillTagMaxWidth)
    .sp
}

internal fun pluginPillWidth(
  label: String,
  textMeasurer: TextMeasurer,
  density: Density
): TextUnit {
  // Measured with PluginPillTextStyle so the width matches the Text that PluginPill draws.
  val textWidth = textMeasurer.measure(
    label,
    PluginPillTextStyle,
    softWrap = false,
    maxLines = 1
  ).size.width
  // At density 1 and font scale 1, 100px of text plus 16 + 6 for icon and gap, 2 × 2 padding and 1
  // extra pixel gives 127, which becomes 127sp within the 40 to 184 clamp.
  val width = with(density) {
    val iconAndGapWidth = PluginPillIconSize.roundToPx() + PluginPillIconGap.roundToPx()
    val horizontalPadding = PluginPillHorizontalPadding.roundToPx() * 2
    (textWidth + (iconAndGapWidth + horizontalPadding) + 1)
      .toDp()
      .toSp()
      .value
      .coerceIn(40f, ChatInlineSkillTagMaxWidth)
      .sp
  }

  return width
}

// 粗略估算文字宽度：非 ASCII 字符按 14，ASCII 字符按 8。
private fun String.estimatedChatMarkdownInlinePillTextWidth(): Int {
  var width = 0
  for (character in this) {
    // Counts UTF-16 chars, so any code above 0x7f costs 14 and a surrogate pair costs 28.
    width += if (character.code > 0x7f) {
      14
    } else {
      8
    }
  }
  return width
}

/**
 * Float twin of the estimate above, used as the default text width in skillPillWidth.
 */
internal fun String.estimatedChatMarkdownSkillPillTextWidth(): Float {
  var width = 0f
  for (character in this) {
    width += if (character.code > 0x7f) {
      14f
    } else {
      8f
    }
  }
  return width
}

/**
 * Passes the decoration width through chatWebAndroidAppDp and density, so this value can differ
 * from the raw default in skillPillWidth.
 */
internal fun chatInlineSkillIconDecorationWidthSp(density: Density): Float {
  return with(density) {
    chatWebAndroidAppDp(ChatInlineSkillIconDecorationWidth).toSp().value
  }
}

/**
 * Subtracts the icon decoration from the placeholder width and floors at zero, so a placeholder
 * narrower than the icon leaves no text width.
 */
internal fun skillPillTextWidth(placeholderWidth: TextUnit, density: Density): Dp {
  return with(density) {
    val iconWidth = chatWebAndroidAppDp(ChatInlineSkillIconDecorationWidth).toPx()
    (placeholderWidth.toPx() - iconWidth).coerceAtLeast(0f).toDp()
  }
}

internal fun skillPillTextOverflow(
  textWidthSp: Float,
  decorationWidthSp: Float
): TextOverflow {
  // Comparison is strict, so a sum of exactly 184 keeps Clip.
  return if (textWidthSp + decorationWidthSp > ChatInlineSkillTagMaxWidth) {
    TextOverflow.Ellipsis
  } else {
    TextOverflow.Clip
  }
}

internal fun chatInlineTagContentOffsetY(
  kind: ChatMessageTagKind
): Dp {
  // Offset in dp for the kind, scaled through CozeTokens.Spacing.app; a zero result lets
  // chatMessageTagContentOffset skip its layout.
  return CozeTokens.Spacing.app(chatMessageTagPlatformPresentation[kind].contentOffsetYDp)
}

internal fun chatInlineTagHeight(kind: ChatMessageTagKind = ChatMessageTagKind.Mention): TextUnit {
  return chatWebAndroidAppSp(
    chatMessageTagPlatformPresentation[kind].heightSp
  )
}

internal fun chatInlineTagTextStyle(
  fontWeight: FontWeight = FontWeight.Normal,
  kind: ChatMessageTagKind = ChatMessageTagKind.Mention
): TextStyle {
  // Skill text uses size 16 and every other kind 14; line height equals the tag height so one text
  // line spans the pill.
  return TextStyle(
    fontSize = chatWebAndroidAppSp(
      if (kind == ChatMessageTagKind.Skill) 16 else 14
    ),
    fontWeight = fontWeight,
    lineHeight = chatInlineTagHeight(kind)
  )
}

internal fun chatInlineTagPlaceholderVerticalAlign(
  kind: ChatMessageTagKind = ChatMessageTagKind.Mention
): PlaceholderVerticalAlign {
  return chatMessageTagPlatformPresentation[kind].placeholderVerticalAlign
}

internal fun chatInlineTagCornerRadius(kind: ChatMessageTagKind): Dp {
  return CozeTokens.Spacing.app(chatMessageTagPlatformPresentation[kind].cornerRadiusDp)
}

internal fun chatInlineTagHorizontalPadding(): Dp {
  return chatWebAndroidAppDp(ChatInlineTagHorizontalPadding)
}

internal fun AnnotatedString.Builder.appendSkillPillFallback(
  label: String,
  textColor: Color
): TextRange {
  val start = length
  // Takes the skill text style as a span, then overrides the colour and forces a transparent
  // background.
  pushStyle(
    chatInlineTagTextStyle(kind = ChatMessageTagKind.Skill)
      .toSpanStyle()
      .copy(
        color = textColor,
        background = Color.Transparent
      )
  )
  // Padding characters on each side widen the run, e.g. label "ab" at start 0 returns TextRange(0,
  // 6), covering padding and label.
  repeat(ChatInlineTagFallbackHorizontalSpaces) {
    append(ChatInlineTagFallbackThinSpace)
  }
  append(label)
  repeat(ChatInlineTagFallbackHorizontalSpaces) {
    append(ChatInlineTagFallbackThinSpace)
  }
  pop()
  return TextRange(start, length)
}
