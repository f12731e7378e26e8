/*
 * Turns campaign placements into banner slides and shows them in a rounded, swipeable pager on the
 * settings screen. Only placements for one scene and template are used, and each titled item in
 * their profile-banner material becomes one slide. While the page is active, a tracker decides
 * when the settled slide counts as newly visible, and an autoplay loop advances the pager every
 * few seconds. Both effects, like the reset to the first page, are keyed on the slide keys, so
 * they restart when the list changes. Button clicks go to onAction, and tracking runs only when
 * that call returns true.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignButtonVariant
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.commerce.campaignMaterialColor
import com.elroren.ui.icons.campaignMaterialIcon
import com.elroren.ui.icons.campaignMaterialIconTint
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Delay before each autoplay step, which is three seconds.
 */
internal const val SettingsCampaignAutoplayIntervalMillis = 3_000L

private val SettingsCampaignBannerHeight = SettingsCampaignBannerMetrics.height
private val SettingsCampaignBannerShape =
    RoundedCornerShape(SettingsCampaignBannerMetrics.bannerRadius)

/**
 * Placements that fail the filter, or whose parsed material is not a ProfileBanner, add no slides.
 * For example, placement p1 with item titles "A", " " and "B" yields slides keyed p1_0 and p1_2.
 */
internal fun List<CampaignPlacement>.toSettingsCampaignSlides(): List<SettingsCampaignSlide> =
    asSequence()
        .filter {
            // Scene and template id must both match exactly.
            it.scene == "profile.top_banner" &&
                it.templateId == "app_banner_default"
        }
        .flatMap { placement ->
            (placement.parsedMaterial as? CampaignMaterial.ProfileBanner)
                ?.items
                ?.asSequence()
                // Keys use the item's position in the material, blank-titled items included.
                ?.mapIndexedNotNull { index, item ->
                    item.takeIf { it.title.isNotBlank() }?.let {
                        SettingsCampaignSlide(
                            key = "${placement.placementId}_${index}",
                            placement = placement,
                            item = it,
                        )
                    }
                }
                .orEmpty()
        }
        .toList()

@Composable
internal fun SettingsCampaignBanner(
    slides: List<SettingsCampaignSlide>,
    pageActive: Boolean,
    onExposure: (CampaignPlacement) -> Unit,
    onAction: (CampaignPlacement, CampaignAction) -> Boolean,
    onTrackExposure: (SettingsCampaignSlide) -> Unit = {},
    onTrackAction: (SettingsCampaignSlide, CampaignButton) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Returning before any remember call means no pager or tracker state exists while the list is
    // empty, so both start fresh once slides appear.
    if (slides.isEmpty()) return

    val pagerState = rememberPagerState(pageCount = { slides.size })
    // Not keyed, so the same tracker is kept across slide list changes for as long as this
    // composable stays in composition.
    val exposureTracker = remember { SettingsCampaignExposureTracker() }
    // The exposure effect and the click lambdas read these holders, so a new callback takes effect
    // without restarting the effects.
    val currentOnExposure by rememberUpdatedState(onExposure)
    val currentOnAction by rememberUpdatedState(onAction)
    // After the list shrinks, settledPage can still point past the end, so it is clamped. For
    // example, settled page 4 with three slides gives index 2.
    val activeIndex = pagerState.settledPage.coerceIn(0, slides.lastIndex)
    val activeSlide = slides[activeIndex]

    // Runs again whenever slide keys are added, removed or reordered, and moves back to the first
    // page if the current page no longer exists.
    LaunchedEffect(slides.map { it.key }) {
        if (pagerState.currentPage > slides.lastIndex) {
            pagerState.scrollToPage(0)
        }
    }

    // Runs again when page activity toggles or a different slide settles. A null result means
    // nothing new to report. Per-slide tracking fires for every non-null result, but the placement
    // exposure callback fires only when reportPlacement is set.
    LaunchedEffect(pageActive, activeSlide.key) {
        exposureTracker.newlyVisible(pageActive, activeSlide)?.let { exposure ->
            onTrackExposure(exposure.slide)
            if (exposure.reportPlacement) {
                currentOnExposure(exposure.slide.placement)
            }
        }
    }

    LaunchedEffect(pageActive, slides.map { it.key }) {
        // Autoplay runs only while the page is active and there are at least two slides. A change
        // to either key cancels the loop and starts a new one.
        if (!pageActive || slides.size <= 1) return@LaunchedEffect
        while (isActive) {
            // Each cycle waits first, so the first automatic move happens one interval after the
            // loop starts.
            delay(SettingsCampaignAutoplayIntervalMillis)
            // Advancing from the settled page wraps at the end. For example, with three slides on
            // page 2 the pager animates to page 0.
            pagerState.animateScrollToPage(
                nextSettingsCampaignSlideIndex(
                    currentIndex = pagerState.settledPage,
                    slideCount = slides.size,
                ),
            )
        }
    }

    // Clipping to the rounded shape also trims pages while they slide past the edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(SettingsCampaignBannerHeight)
            .clip(SettingsCampaignBannerShape)
            .testTag("settings_campaign_banner"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Swiping is turned off when there is a single slide. Keying pages by slide key keeps each
        // page's state tied to its slide rather than to its position.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .testTag("settings_campaign_banner_pager"),
            pageSpacing = CozeTokens.Spacing.s2,
            userScrollEnabled = slides.size > 1,
            key = { page -> slides[page].key },
        ) { page ->
            val slide = slides[page]
            SettingsCampaignSlideCard(
                slide = slide,
                index = page,
                onButtonClick = { button ->
                    if (currentOnAction(slide.placement, button.action)) {
                        onTrackAction(slide, button)
                    }
                },
            )
        }

        // Dots appear only when there are several slides. The dot for activeIndex is fully opaque
        // and the others use 0.3 alpha, so the highlight moves only once a scroll settles.
        if (slides.size > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 3.dp)
                    .testTag("settings_campaign_banner_indicators"),
                horizontalArrangement = Arrangement.spacedBy(SettingsCampaignBannerMetrics.indicatorGap),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(slides.size) { index ->
                    Box(
                        modifier = Modifier
                            .size(3.dp)
                            .clip(CircleShape)
                            .background(
                                CozeTokens.Palette.LowSaturation.Orange.orange3.copy(
                                    alpha = if (index == activeIndex) 1f else 0.3f,
                                ),
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Using mod keeps the result in the range 0 to slideCount minus 1. For example, currentIndex 2
 * with three slides gives 0, and a count of 0 or 1 always gives 0.
 */
internal fun nextSettingsCampaignSlideIndex(currentIndex: Int, slideCount: Int): Int =
    if (slideCount <= 1) 0 else (currentIndex + 1).mod(slideCount)

@Composable
private fun SettingsCampaignSlideCard(
    slide: SettingsCampaignSlide,
    index: Int,
    onButtonClick: (CampaignButton) -> Unit,
) {
    val item = slide.item
    // An unresolved material color falls back to a dark orange. This color drives the title text
    // and is also passed to the icon tint lookup.
    val color = campaignMaterialColor(item.color)
        ?: CozeTokens.Palette.LowSaturation.Orange.orange3Dark
    val icon = campaignMaterialIcon(item.icon)
    // A null background is replaced below by orange at 15% alpha.
    val background = campaignMaterialColor(item.backgroundColor)

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(
                background
                    ?: CozeTokens.Palette.Chromatic.Orange.orange3.copy(alpha = 0.15f),
            )
            .padding(horizontal = SettingsCampaignBannerMetrics.horizontalPadding)
            .semantics(mergeDescendants = false) { contentDescription = item.title }
            .testTag(SettingsCampaignTestTags.slide(index)),
        horizontalArrangement = Arrangement.spacedBy(SettingsCampaignBannerMetrics.contentGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(SettingsCampaignBannerMetrics.titleGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This icon name always uses the dedicated diamond composable, whatever the generic
            // lookup returns. For any other name, an icon appears only if the lookup resolves it.
            // Otherwise there is no icon and the title takes the space.
            if (item.icon == "IconCreditDiamondFill") {
                CozeCreditDiamondIcon(
                    modifier = Modifier
                        .size(SettingsCampaignBannerMetrics.iconSize)
                        .testTag(SettingsCampaignTestTags.icon(index)),
                )
            } else if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(SettingsCampaignBannerMetrics.iconSize)
                        .testTag(SettingsCampaignTestTags.icon(index)),
                    tint = campaignMaterialIconTint(
                        item.icon,
                        campaignMaterialColor(item.iconColor),
                        color,
                    ),
                )
            }
            // Taking the remaining width with a single ellipsized line makes long titles truncate
            // instead of pushing the buttons out.
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                color = color,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
        }

        // The action row is left out entirely when the item has no buttons.
        if (item.buttons.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SettingsCampaignBannerMetrics.actionGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Test tags combine the slide index and the button index, so each button can be
                // found separately.
                item.buttons.forEachIndexed { buttonIndex, button ->
                    SettingsCampaignButton(
                        button = button,
                        modifier = Modifier.testTag(
                            SettingsCampaignTestTags.action(index, buttonIndex),
                        ),
                        onClick = { onButtonClick(button) },
                    )
                }
            }
        }
    }
}

@Composable
private fun SettingsCampaignButton(
    button: CampaignButton,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    CozeButton(
        modifier = modifier.height(SettingsCampaignBannerMetrics.buttonHeight),
        variant = button.variant.toCozeButtonVariant(),
        size = ButtonSize.Compact,
        contentPadding = PaddingValues(
            horizontal = SettingsCampaignBannerMetrics.buttonHorizontalPadding,
        ),
        shape = RoundedCornerShape(SettingsCampaignBannerMetrics.buttonRadius),
        onClick = onClick,
    ) {
        CozeButtonText(text = button.text)
    }
}

/**
 * Commerce reuses the Primary style. Because this when is an exhaustive expression over the enum,
 * a new variant will not compile until it gets a branch here.
 */
private fun CampaignButtonVariant.toCozeButtonVariant(): ButtonVariant = when (this) {
    CampaignButtonVariant.Primary,
    CampaignButtonVariant.Commerce -> ButtonVariant.Primary

    CampaignButtonVariant.Secondary -> ButtonVariant.Secondary
    CampaignButtonVariant.Outline -> ButtonVariant.Outline
    CampaignButtonVariant.Ghost -> ButtonVariant.Ghost
    CampaignButtonVariant.Destructive -> ButtonVariant.Destructive
}
