/*
 * Draws the home-screen campaign popup. The public surface reads the placement's parsed material
 * and shows it inside a full-screen dimmed popup, either as one default card or as a horizontally
 * snapping carousel of feature-update cards. The default card layers a background image, a white
 * fade, a panel of labels and markdown, a countdown and action buttons. Every button hands its own
 * CampaignAction to onAction, and close buttons and back press call onClose. The countdown reads
 * time only through nowMillisProvider, which defaults to the system clock.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignCountdownMode
import com.elroren.domain.commerce.CampaignFeatureUpdateItem
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.commerce.campaignMaterialColor
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * Renders the default card at the given fixed width. Children of the outer Box draw back to front,
 * so the background image sits under the gradient and the content column sits over both. The close
 * button is emitted last, so when the placement is closable it draws on top of everything else.
 */
@Composable
internal fun HomeDefaultCampaignCard(
    placement: CampaignPlacement,
    material: CampaignMaterial.HomeDefault,
    width: Dp,
    onAction: (CampaignAction) -> Unit,
    onClose: () -> Unit,
    nowMillisProvider: () -> Long,
) {
    val tokens = CozeTokens.Spacing
    val shape = RoundedCornerShape(tokens.app(18))
    // The material colour wins, and white is used when campaignMaterialColor gives null. Any image
    // from campaignBackgroundUrl is painted over this colour, so the colour only shows where the
    // image is missing or transparent.
    val backgroundColor = campaignMaterialColor(material.background) ?: Color.White
    val backgroundUrl = campaignBackgroundUrl(material.background)
    val density = LocalDensity.current
    // Both ends are converted from dp to pixels because Brush.verticalGradient takes startY and
    // endY in pixels. Above fadeStart the overlay is fully transparent, and below fadeEnd it is
    // solid white, so the lower content always reads on a light backdrop whatever the image is.
    val fadeStart = with(density) { tokens.app(102).toPx() }
    val fadeEnd = with(density) { tokens.app(202).toPx() }

    // Remembered so the same source survives recomposition; it only feeds the no-op click handler
    // below.
    val dragSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .width(width)
            .clip(shape)
            .background(backgroundColor)
            // Swallows clicks so they do not reach the popup overlay.
            .cozeClickable(interactionSource = dragSource, onClick = {})
            .testTag("home-campaign-default-card"),
    ) {
        // With no image URL the card shows the solid backgroundColor under the gradient.
        if (backgroundUrl != null) {
            CozeImage(
                url = backgroundUrl,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                scale = ContentScale.Crop,
            )
        }
        // The stop positions are fractions of the span from fadeStart to fadeEnd. The 0.64 stop
        // therefore sits 64 percent of the way down that span, where white has already reached
        // 0.82 alpha. From there it reaches full white at fadeEnd.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.64f to Color.White.copy(alpha = 0.82f),
                        1f to Color.White,
                        startY = fadeStart,
                        endY = fadeEnd,
                    ),
                )
                .testTag("home-campaign-background-gradient"),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(tokens.app(12)),
            verticalArrangement = Arrangement.spacedBy(tokens.app(12)),
        ) {
            // This falls back to the same palette yellow that label chips use. An unset chip
            // background therefore blends into an unset panel.
            val contentColor = campaignMaterialColor(material.contentBackgroundColor) ?: CozeTokens.Palette.Nature.oatYellowLow
            // Modifier order matters here. Both shadows come before clip so they draw outside the
            // rounded outline. The clip then trims the background. The inner padding comes last,
            // so it pads the content rather than the shadow. heightIn keeps the panel at least
            // app(120) tall even with short labels and markdown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = tokens.app(13))
                    .padding(top = tokens.app(10.3f))
                    .shadow(
                        elevation = tokens.app(4),
                        shape = RoundedCornerShape(tokens.app(16)),
                        ambientColor = Color(0x14573F24),
                        spotColor = Color(0x14573F24),
                    )
                    .shadow(
                        elevation = tokens.app(12),
                        shape = RoundedCornerShape(tokens.app(16)),
                        ambientColor = Color(0x0F573F24),
                        spotColor = Color(0x0F573F24),
                    )
                    .heightIn(min = tokens.app(120))
                    .clip(RoundedCornerShape(tokens.app(16)))
                    .background(contentColor)
                    .padding(horizontal = tokens.app(14), vertical = tokens.app(12))
                    .testTag("home-campaign-content-card"),
                verticalArrangement = Arrangement.spacedBy(tokens.app(18.5f)),
            ) {
                // Chips wrap onto new lines when they exceed the panel width. Each chip's bottom
                // padding is applied before its background, so it sits outside the chip and spaces
                // the wrapped rows vertically.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(tokens.app(4)),
                ) {
                    // Text colour and chip background fall back independently. A label that sets
                    // neither still renders, with orange text on the panel yellow. Test tags use
                    // the label's list index.
                    material.labels.forEachIndexed { index, label ->
                        val textColor = campaignMaterialColor(label.color) ?: CozeTokens.Palette.LowSaturation.Orange.orange3Dark
                        val backgroundColor = campaignMaterialColor(label.backgroundColor) ?: CozeTokens.Palette.Nature.oatYellowLow
                        Text(
                            text = label.text,
                            modifier = Modifier
                                .padding(bottom = CozeTokens.Spacing.app(4))
                                .background(backgroundColor, CircleShape)
                                .padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(6))
                                .testTag(HomeCampaignTestTags.Label(index)),
                            color = textColor,
                            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                        )
                    }
                }
                HomeCampaignMarkdown(
                    content = material.content,
                    modifier = Modifier.testTag("home-campaign-content"),
                )
            }
            // The countdown emits nothing when the placement has no end time or when the formatter
            // returns null. The column's spacing then closes up around it.
            HomeCampaignCountdown(
                endAtMillis = placement.countdownEndAtMillis,
                mode = material.countdownMode,
                label = material.countdownLabel,
                textColor = campaignMaterialColor(material.countdownTextColor),
                timeColor = campaignMaterialColor(material.countdownTimeColor),
                nowMillisProvider = nowMillisProvider,
            )
            // Buttons stack in list order. Each click forwards that button's own action, so
            // onAction receives a CampaignAction, never an index.
            Column(verticalArrangement = Arrangement.spacedBy(tokens.app(8))) {
                material.buttons.forEachIndexed { index, button ->
                    HomeCampaignButton(
                        button = button,
                        tag = HomeCampaignTestTags.Button(index),
                        onClick = { onAction(button.action) },
                    )
                }
            }
        }
        // Only placement.closable decides whether the default card gets a close button, while
        // feature-update cards draw one unconditionally.
        if (placement.closable) {
            CampaignCloseButton(
                style = CampaignCloseButtonStyle.HomeDefault,
                onClose = onClose,
            )
        }
    }
}

/**
 * Public entry point. It returns without showing anything when parsedMaterial is null. Material
 * types other than HomeDefault and FeatureUpdate produce only the empty dimmed overlay.
 */
@Composable
fun HomeCampaignPopupSurface(
    placement: CampaignPlacement,
    onAction: (CampaignAction) -> Unit,
    onClose: () -> Unit,
    nowMillisProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    val material = placement.parsedMaterial ?: return
    // FeatureUpdate material counts as closable whatever placement.closable says, matching the
    // close button every feature card draws. The flag then drives both back-press dismissal and
    // whether an onDismissRequest is passed at all.
    val closable = material is CampaignMaterial.FeatureUpdate || placement.closable
    // Worked example for the offset below: a 72 px status bar and a 144 px navigation bar give (72
    // - 144) / 2 = -36 px, converted to dp. The content therefore moves up by half the difference
    // between the two insets.
    val density = LocalDensity.current
    // Shifts the content so it is centred between the status bar and the navigation bar.
    val centerOffset = with(density) {
        ((WindowInsets.statusBars.getTop(density) - WindowInsets.navigationBars.getBottom(density)) / 2f).toDp()
    }
    // The popup is focusable, so it receives key events such as back. Clicks outside never dismiss
    // it. When it is not closable, onDismissRequest is null and dismissOnBackPress is false, so it
    // stays up until the caller stops composing it.
    CozePopup(
        alignment = Alignment.Center,
        onDismissRequest = onClose.takeIf { closable },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = closable,
            dismissOnClickOutside = false,
        ),
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // The overlay fills the popup and consumes taps with an empty handler, so tapping the dim
        // area does nothing. The mask colour follows the current theme's dark flag.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (CozeTheme.isDark) CozeTokens.Palette.Legacy.maskDark else CozeTokens.Palette.Legacy.mask)
                .cozeClickable(interactionSource = interactionSource, onClick = {})
                .testTag("home-campaign-popup-overlay")
                .semantics { contentDescription = "首页运营活动弹窗" },
            contentAlignment = Alignment.Center,
        ) {
            // Both branches apply the same centerOffset, the default card through a wrapping Box
            // and the carousel through its modifier.
            when (material) {
                is CampaignMaterial.HomeDefault -> {
                    CozeThemeBoundary(false) {
                        Box(modifier = Modifier.offset(y = centerOffset)) {
                            // The default card has a fixed app(300) width, while carousel cards
                            // take their width from the available space.
                            HomeDefaultCampaignCard(
                                placement = placement,
                                material = material,
                                width = CozeTokens.Spacing.app(300),
                                onAction = onAction,
                                onClose = onClose,
                                nowMillisProvider = nowMillisProvider,
                            )
                        }
                    }
                }
                is CampaignMaterial.FeatureUpdate -> {
                    FeatureUpdateCampaignCarousel(
                        items = material.items,
                        onAction = onAction,
                        onClose = onClose,
                        modifier = Modifier.offset(y = centerOffset),
                    )
                }
                else -> Unit
            }
        }
    }
}

/**
 * Renders the countdown as a centred row of text runs, with number runs in timeColor and all other
 * runs in textColor. FixedText mode formats from endAtMillis and the label alone. Any other mode,
 * including a null mode, reformats from a ticking nowMillis.
 */
@Composable
private fun HomeCampaignCountdown(
    endAtMillis: Long?,
    mode: CampaignCountdownMode?,
    label: String?,
    textColor: Color?,
    timeColor: Color?,
    nowMillisProvider: () -> Long,
) {
    if (endAtMillis == null) return
    // The remember key resets nowMillis to a fresh reading whenever endAtMillis changes. In
    // FixedText mode this is the only reading ever taken.
    var nowMillis by remember(endAtMillis) { mutableLongStateOf(nowMillisProvider()) }
    if (mode != CampaignCountdownMode.FixedText) {
        // Refreshes the current time so the dynamic countdown keeps ticking.
        LaunchedEffect(endAtMillis, nowMillisProvider) {
            // The loop only ends when the effect leaves composition or its keys change. delay is
            // its suspension and cancellation point, so without it the loop would never yield. A
            // 100 ms period is fine enough for the single decimal place that the split below
            // accepts.
            while (true) {
                nowMillis = nowMillisProvider()
                delay(100)
            }
        }
    }
    // If either formatter returns null, the composable ends here and draws nothing.
    val rawText = if (mode == CampaignCountdownMode.FixedText) {
        formatFixedCampaignCountdown(endAtMillis, label)
    } else {
        formatDynamicCampaignCountdown(endAtMillis, nowMillis, label)
    } ?: return
    // Splits the text into number runs and non-space text runs.
    val parts = Regex("\\d+(?:\\.\\d)?|[^\\d\\s]+").findAll(rawText).map { it.value }.toList()
    // For example, "Ends in 02 h 15.3 s" splits into Ends, in, 02, h, 15.3, s. Spaces are dropped,
    // and the Row spacing stands in for them. The last run starting with a digit is 15.3, at index
    // 4. indexOfLast returns -1 when no run starts with a digit, and then no run is widened.
    val activeTimeIndex = parts.indexOfLast { it.firstOrNull()?.isDigit() == true }
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("home-campaign-countdown"),
    ) {
        // Whether a run counts as a number depends only on its first character, and that choice
        // sets its colour, weight and font family.
        parts.forEachIndexed { index, part ->
            val isNumber = part.firstOrNull()?.isDigit() == true
            val color = if (isNumber) {
                timeColor ?: CozeTokens.Palette.LowSaturation.Orange.orange3Dark
            } else {
                textColor ?: CozeTokens.Palette.Text.text3
            }
            Text(
                text = part,
                // Fixed width for the last number keeps the row from jumping while it ticks.
                modifier = if (mode != CampaignCountdownMode.FixedText && index == activeTimeIndex) {
                    // Only the last number gets the fixed width, and only outside FixedText mode.
                    // Earlier numbers, which change less often, keep their natural width.
                    Modifier.width(CozeTokens.Spacing.app(33.6f))
                } else {
                    Modifier
                },
                color = color,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = if (isNumber) FontWeight.SemiBold else FontWeight.Normal,
                    fontFamily = if (isNumber) FontFamily.Serif else null,
                ),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows feature-update cards in a horizontally snapping row, each narrower than the container.
 * Below the row it shows indicator dots when there is more than one item. Tapping a dot animates
 * the list to that card, and the active dot follows listState.
 */
@Composable
private fun FeatureUpdateCampaignCarousel(
    items: List<CampaignFeatureUpdateItem>,
    onAction: (CampaignAction) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // derivedStateOf makes the dots recompose only when the first visible index changes, not on
    // every scroll pixel.
    val activeIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier.fillMaxWidth().testTag("home-campaign-feature-carousel")) {
        val tokens = CozeTokens.Spacing
        // Whenever maxWidth is at least app(80), the inset works out to exactly half of app(80),
        // so a card snapped to the start is centred. For example, if app(80) is 80 dp, a 360 dp
        // container gives 280 dp cards with 40 dp on each side. In narrower containers the card
        // width clamps to zero.
        val cardWidth = (maxWidth - tokens.app(80)).coerceAtLeast(0.dp)
        val horizontalInset = ((maxWidth - cardWidth) / 2f).coerceAtLeast(0.dp)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(horizontal = horizontalInset),
                horizontalArrangement = Arrangement.spacedBy(tokens.app(16)),
                flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
            ) {
                // The key joins index and title, so duplicate titles still get unique keys.
                // Because the index is part of the key, moving an item changes its key rather than
                // being tracked as a move.
                itemsIndexed(items, key = { index, item -> "$index:${item.title}" }) { index, item ->
                    FeatureUpdateCampaignCard(
                        item = item,
                        index = index,
                        onAction = onAction,
                        onClose = onClose,
                        modifier = Modifier.width(cardWidth),
                    )
                }
            }
            // The dot row only appears for lists with more than one item.
            if (items.size > 1) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(tokens.app(6)),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(top = tokens.app(12)),
                ) {
                    // The active dot widens from app(6) to app(16) and uses the darker alpha
                    // colour. Equal min and max height pin every dot at app(6) tall.
                    items.indices.forEach { index ->
                        val selected = index == activeIndex
                        val color = if (selected) {
                            CozeTheme.colorScheme.alphaBlack90
                        } else {
                            CozeTheme.colorScheme.alphaBlack40
                        }
                        Box(
                            modifier = Modifier
                                .width(CozeTokens.Spacing.app(if (selected) 16 else 6))
                                .heightIn(min = CozeTokens.Spacing.app(6), max = CozeTokens.Spacing.app(6))
                                .background(color, CircleShape)
                                .cozeClickable {
                                    // animateScrollToItem suspends, so it runs in the scope
                                    // remembered by this composable, which is cancelled when the
                                    // carousel leaves composition.
                                    scope.launch {
                                        listState.animateScrollToItem(index)
                                    }
                                }
                                .testTag(HomeCampaignTestTags.Indicator(index)),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out one feature card: an image area with the close button over it, the title, an optional
 * highlighted detail box, then a call-to-action button. The card-level empty click handler
 * consumes taps on its non-interactive parts.
 */
@Composable
internal fun FeatureUpdateCampaignCard(
    item: CampaignFeatureUpdateItem,
    index: Int,
    onAction: (CampaignAction) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A blank URL is treated as absent. That skips CozeImage and also selects the wider
    // placeholder ratio for the grey box.
    val imageUrl = item.imageUrl?.takeIf { it.isNotBlank() }
    val tokens = CozeTokens.Spacing
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(tokens.app(16)))
            .background(CozeTheme.colorScheme.bg1)
            .cozeClickable(interactionSource = interactionSource, onClick = {})
            .testTag(HomeCampaignTestTags.FeatureCard(index)),
    ) {
        // The image is inset by app(3) from the card edge. The close button is emitted after the
        // image in this same Box, so it draws above it.
        Box(modifier = Modifier.fillMaxWidth().padding(tokens.app(3))) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(featureUpdateImageAspectRatio(imageUrl))
                    .clip(RoundedCornerShape(tokens.app(16)))
                    .background(CozeTheme.colorScheme.greyFill1)
                    .testTag(HomeCampaignTestTags.FeatureImage(index)),
            ) {
                if (imageUrl != null) {
                    CozeImage(
                        url = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        scale = ContentScale.Crop,
                    )
                }
            }
            CampaignCloseButton(
                style = CampaignCloseButtonStyle.FeatureUpdate,
                onClose = onClose,
            )
        }
        Column(
            modifier = Modifier.padding(start = tokens.app(12), top = tokens.app(8), end = tokens.app(12)),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = item.title,
                modifier = Modifier.testTag(HomeCampaignTestTags.FeatureTitle(index)),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
            )
            // Non-blank eligibilityContent goes first, so it receives the first-row styling. When
            // it is missing, the first non-blank detail gets that styling instead. For example, a
            // null eligibility with details "", "A", "B" yields A and B, and A is shown with the
            // diamond icon and orange medium text.
            val details = listOfNotNull(item.eligibilityContent?.takeIf { it.isNotBlank() }) + item.details.filter { it.isNotBlank() }
            if (details.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CozeTokens.Spacing.app(8))
                        .background(CozeTheme.colorScheme.flaxYellow, RoundedCornerShape(CozeTokens.Spacing.app(10)))
                        .padding(CozeTokens.Spacing.app(12)),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                ) {
                    // A fixed app(20) box holds either the app(16) diamond for the first row or an
                    // app(5) dot for later rows. Text therefore starts at the same offset in every
                    // row.
                    details.forEachIndexed { detailIndex, detail ->
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                        ) {
                            Box(
                                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                                contentAlignment = Alignment.Center,
                            ) {
                                if (detailIndex == 0) {
                                    CozeCreditDiamondIcon(modifier = Modifier.size(CozeTokens.Spacing.app(16)))
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .size(CozeTokens.Spacing.app(5))
                                            .background(CozeTheme.colorScheme.alphaBlack80, CircleShape),
                                    )
                                }
                            }
                            // The first row uses orange medium text, and later rows use muted
                            // normal-weight text. This matches the icon choice above.
                            Text(
                                text = detail,
                                modifier = Modifier.testTag(HomeCampaignTestTags.FeatureDetail(index, detailIndex)),
                                color = if (detailIndex == 0) {
                                    CozeTokens.Palette.LowSaturation.Orange.orange3Dark
                                } else {
                                    CozeTheme.colorScheme.alphaBlack40
                                },
                                style = CozeTokens.Typography.sm14.copy(
                                    fontWeight = if (detailIndex == 0) FontWeight.Medium else FontWeight.Normal,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // The button always carries a diamond icon and sends its own action to onAction. The
        // padding separates it from the details box and the card's bottom edge.
        Box(modifier = Modifier.fillMaxWidth().testTag(HomeCampaignTestTags.FeatureCtaArea(index))) {
            HomeCampaignButton(
                button = item.button,
                tag = HomeCampaignTestTags.FeatureButton(index),
                onClick = { onAction(item.button.action) },
                modifier = Modifier.padding(
                    start = CozeTokens.Spacing.app(12),
                    top = CozeTokens.Spacing.app(16),
                    end = CozeTokens.Spacing.app(12),
                    bottom = CozeTokens.Spacing.app(12),
                ),
                icon = {
                    CozeCreditDiamondIcon(modifier = Modifier.size(CozeTokens.Spacing.app(16)))
                },
            )
        }
    }
}

// Wider placeholder ratio when there is no image to show.
fun featureUpdateImageAspectRatio(imageUrl: String?): Float =
    if (imageUrl.isNullOrBlank()) 2f else 1.7674419f
