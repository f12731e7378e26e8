package com.elroren.feature.onboarding

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.onboarding.OnboardingNamePageContent
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.carousel.CarouselIndicators
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.insets.rememberCozeBottomSafeAreaBottom
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_onboarding.generated.resources.Res
import torletor.features_onboarding.generated.resources.onboarding_new_user_welcome
import kotlin.comparisons.minOf
import kotlin.ranges.coerceAtLeast
import org.jetbrains.compose.resources.painterResource

/**
 * Layout sizes built with CozeTokens.Spacing.app: the page column is capped at
 * NamePageMaximumWidth on wide screens, and the input box and error text are each capped at
 * NameInputMaximumWidth.
 */
private val NamePageMaximumWidth = CozeTokens.Spacing.app(520)
private val NameInputMaximumWidth = CozeTokens.Spacing.app(358)
private val NameInputSectionHorizontalPadding = CozeTokens.Spacing.app(16)
/**
 * Subtracted from the centred top in onboardingNameDefaultWelcomeTop, so the welcome and
 * capabilities block sits a little above the true centre.
 */
private val NameContentVisualOffset = CozeTokens.Spacing.app(36)
/**
 * Vertical gap between the welcome and capabilities sections. It is counted both in contentHeight
 * and in capabilitiesTop, so the centring and the actual placement agree.
 */
private val NameCapabilityGap = CozeTokens.Spacing.app(87)
/**
 * Extra space kept between the bottom of the welcome section and the top of the input section when
 * the keyboard is up.
 */
private val NameKeyboardClearance = CozeTokens.Spacing.app(20)
/**
 * Fixed height reserved for the input section in the welcomeMaxTop calculation. It is not the
 * measured height, so it must be updated if NameInputSection grows.
 */
private val NameInputSectionHeight = CozeTokens.Spacing.app(102)

/**
 * Centres a block of contentHeight inside layoutHeight, then raises it by visualOffset, never
 * going below 0. For example, a 700dp layout, 400dp of content and a 36dp offset give (300 / 2) -
 * 36 = 114dp. Content of 800dp in the same layout gives -50 - 36, which is clamped to 0.
 */
fun onboardingNameDefaultWelcomeTop(
    layoutHeight: Dp,
    contentHeight: Dp,
    visualOffset: Dp,
): Dp {
    return (((layoutHeight - contentHeight) / 2f) - visualOffset)
        .coerceAtLeast(0.dp)
}

@Composable
fun OnboardingNamePage(
    state: OnboardingUiState,
    dispatch: (OnboardingIntent) -> Unit,
) {
    // Density converts the keyboard inset and the measured section pixel sizes into dp, so they
    // can be compared with the dp constants.
    val density = LocalDensity.current
    val safeBottom = rememberCozeBottomSafeAreaBottom()
    val imeBottom = with(density) { WindowInsets.ime.getBottom(density).toDp() }
    // The keyboard counts as visible only when its inset is larger than the bottom safe area. An
    // inset no taller than that area therefore leaves the layout in its resting state.
    val keyboardVisible = imeBottom > safeBottom
    // Both heights start at 0 and are filled in by the onSizeChanged callbacks on the sections
    // below. Until both are nonzero, layoutReady stays false.
    var welcomeHeight by remember { mutableStateOf(0.dp) }
    var capabilitiesHeight by remember { mutableStateOf(0.dp) }
    val layoutReady = welcomeHeight > 0.dp && capabilitiesHeight > 0.dp
    // Starts false so that the first value of the capabilities alpha is applied with snap rather
    // than a tween.
    var positionAnimationEnabled by remember { mutableStateOf(false) }

    // Animations are only enabled one frame after both sections have been measured.
    LaunchedEffect(layoutReady) {
        // Resetting here means that if a section ever measures as zero again, the next reveal also
        // snaps instead of animating.
        if (!layoutReady) {
            positionAnimationEnabled = false
        } else {
            // Waiting one frame lets the first measured layout and its alpha be applied with snap.
            // Only after that does the 300 ms tween take over for keyboard show and hide changes.
            withFrameNanos { }
            positionAnimationEnabled = true
        }
    }

    // The root fills the screen, paints bg2 and pads below the status bar. TopCenter keeps the
    // width-capped column centred horizontally.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .cozeStatusBarsPadding()
            .testTag("onboarding-root"),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .widthIn(max = NamePageMaximumWidth)
                .testTag("onboarding-name-page"),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The step indicator is fixed on the first of two steps, and passing null for
            // onIndexChange gives it no change handler.
            CarouselIndicators(
                count = 2,
                currentIndex = 0,
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(12))
                    .testTag("onboarding-step-indicator"),
                onIndexChange = null,
            )
            // Weight gives this box all the height left below the indicator, and its maxHeight is
            // the layoutHeight used for positioning. The three children overlap inside the box and
            // are placed by offset and alignment rather than stacked.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(12)),
            ) {
                // Before measurement both heights are 0, so contentHeight is only the gap. The
                // sections stay invisible until layoutReady becomes true.
                val contentHeight = welcomeHeight + NameCapabilityGap + capabilitiesHeight
                val defaultWelcomeTop = onboardingNameDefaultWelcomeTop(
                    layoutHeight = maxHeight,
                    contentHeight = contentHeight,
                    visualOffset = NameContentVisualOffset,
                )
                // Lowest top that still keeps the welcome section above the input section and keyboard.
                val welcomeMaxTop = (
                    maxHeight - NameInputSectionHeight -
                        (if (keyboardVisible) imeBottom else safeBottom) -
                        NameKeyboardClearance - welcomeHeight
                    ).coerceAtLeast(0.dp)
                // With the keyboard up, the welcome section moves up only when its default top
                // would cross the limit. Example: maxHeight 700, input 102, keyboard 300,
                // clearance 20 and welcome 150 give a limit of 128. A default of 114 stays at 114,
                // while a default of 200 becomes 128.
                val welcomeTop = if (keyboardVisible) {
                    minOf(defaultWelcomeTop, welcomeMaxTop)
                } else {
                    defaultWelcomeTop
                }
                // The capabilities section keeps following the default welcome top, not
                // welcomeTop. While the keyboard is visible it is faded out instead of being
                // moved.
                val capabilitiesTop = defaultWelcomeTop + welcomeHeight + NameCapabilityGap
                // The target is 1 only when both sections are measured and the keyboard is hidden.
                // The tween applies only once positionAnimationEnabled has been set one frame
                // after layoutReady.
                val capabilitiesAlpha by animateFloatAsState(
                    targetValue = if (layoutReady && !keyboardVisible) 1f else 0f,
                    animationSpec = if (positionAnimationEnabled) {
                        tween(durationMillis = 300, easing = CozeEasing.standard)
                    } else {
                        snap()
                    },
                    label = "onboardingCapabilitiesAlpha",
                )

                // Offset moves the drawing without changing the measured size, so onSizeChanged
                // reports the section's natural height. Alpha hides the first frames, which would
                // otherwise be drawn at a top computed from zero heights.
                WelcomeSection(
                    agentCount = state.agentCount,
                    template = state.content.newUserNamePage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = welcomeTop)
                        .alpha(if (layoutReady) 1f else 0f)
                        .onSizeChanged { welcomeHeight = with(density) { it.height.toDp() } },
                )
                // The section is still laid out while transparent, so capabilitiesHeight stays
                // current even while the keyboard is up.
                CapabilitiesSection(
                    capabilities = state.content.newUserNamePage.capabilities,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = capabilitiesTop)
                        .alpha(capabilitiesAlpha)
                        .onSizeChanged { capabilitiesHeight = with(density) { it.height.toDp() } },
                )
                // The input section is aligned to the bottom and padded by the keyboard inset or
                // the safe area, which keeps it directly above whichever is in effect.
                NameInputSection(
                    state = state,
                    dispatch = dispatch,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = if (keyboardVisible) imeBottom else safeBottom),
                )
            }
        }
    }
}

/**
 * With a null count, the fallback text is shown. Otherwise the success template is split around
 * its placeholder, and the formatted count is shown between the prefix and suffix in a larger
 * orange style.
 */
@Composable
private fun WelcomeSection(
    agentCount: Long?,
    template: OnboardingNamePageContent,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(Res.drawable.onboarding_new_user_welcome),
            contentDescription = "扣子欢迎你",
            modifier = Modifier.widthIn(max = CozeTokens.Spacing.app(75)),
        )
        // A fixed height combined with wrapContentHeight centres the title vertically in a
        // constant-size slot, keeping the measured welcome height stable.
        Text(
            text = template.title,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(15))
                .height(CozeTokens.Spacing.app(35))
                .wrapContentHeight(Alignment.CenterVertically),
            color = CozeTheme.colorScheme.text1,
            style = onboardingTextStyle(
                size = 24,
                lineHeight = 32,
                weight = FontWeight.Medium,
            ),
        )
        if (agentCount == null) {
            Text(
                text = template.agentCountFallback,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                color = CozeTheme.colorScheme.text2,
                style = onboardingTextStyle(size = 16, lineHeight = 24),
            )
        } else {
            // For a template "A {{agent_count}} B", the prefix is "A " and the suffix is " B".
            val parts = splitOnboardingAgentCountTemplate(template.agentCountSuccessTemplate)
            Row(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = parts.prefix,
                    color = CozeTheme.colorScheme.text2,
                    style = onboardingTextStyle(size = 16, lineHeight = 24),
                )
                Text(
                    text = formatOnboardingAgentCount(agentCount),
                    style = onboardingTextStyle(
                        size = 24,
                        lineHeight = 24,
                        weight = FontWeight.Medium,
                    ).copy(color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark),
                )
                Text(
                    text = parts.suffix,
                    color = CozeTheme.colorScheme.text2,
                    style = onboardingTextStyle(size = 16, lineHeight = 24),
                )
            }
        }
    }
}

/**
 * The inner column wraps its width and aligns rows to the start. The icons therefore line up with
 * each other while the whole block stays centred in the padded outer column.
 */
@Composable
private fun CapabilitiesSection(capabilities: List<String>, modifier: Modifier) {
    Column(
        modifier = modifier.padding(horizontal = CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(20)),
            horizontalAlignment = Alignment.Start,
        ) {
            capabilities.forEachIndexed { index, label ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                ) {
                    // Indexing modulo the icon list size cycles the icons. With five icons, the
                    // sixth label reuses the first one.
                    Icon(
                        imageVector =
                            OnboardingCapabilityIcons[index % OnboardingCapabilityIcons.size],
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                        tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                    )
                    Text(
                        text = label,
                        color = CozeTheme.colorScheme.text1,
                        style = onboardingTextStyle(size = 16, lineHeight = 24),
                    )
                }
            }
        }
    }
}

/**
 * The order of this list decides which icon each capability label gets, by its position.
 */
private val OnboardingCapabilityIcons = listOf(
    CozeIcons.sparkles,
    CozeIcons.puzzle,
    OnboardingIcons.LayoutPanelLeft,
    CozeIcons.Lightbulb,
    CozeIcons.monitorSmartphone,
)

/**
 * Text edits are sent as NicknameChanged, the suffix button sends ContinueWithNickname and the
 * skip button sends SkipNickname. All state comes back in through state.
 */
@Composable
private fun NameInputSection(
    state: OnboardingUiState,
    dispatch: (OnboardingIntent) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = NameInputSectionHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .widthIn(max = NameInputMaximumWidth)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The suffix button is enabled only when the trimmed nickname is non-empty, there is
            // no nicknameError and nothing is completing. While completing, it shows loading and
            // drops its icon.
            CozeInput(
                modifier = Modifier.testTag("onboarding-nickname-input"),
                value = state.nicknameInput,
                onValueChange = { dispatch(OnboardingIntent.NicknameChanged(it)) },
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                placeholder = "AI同事该怎么称呼你？",
                containerHeight = CozeTokens.Spacing.app(50),
                backgroundColor = CozeTheme.colorScheme.bg1,
                contentTextStyle = onboardingTextStyle(size = 14, lineHeight = 20),
                shape = CircleShape,
                suffix = {
                CozeButton(
                    onClick = {
                        dispatch(OnboardingIntent.ContinueWithNickname)
                    },
                    modifier = Modifier
                        .onSizeChanged { size ->
                            if (size.width > 0 && size.height > 0) {
                                // onSizeChanged runs whenever the button's size changes, so
                                // ButtonExposed is dispatched on each nonzero size the button
                                // reports.
                                dispatch(OnboardingIntent.ButtonExposed(OnboardingTrackedButton.NameContinue))
                            }
                        }
                        .testTag("onboarding-nickname-continue"),
                    enabled = state.nicknameInput.trim().isNotEmpty() &&
                        state.nicknameError == null &&
                        !state.completing,
                    loading = state.completing,
                    size = ButtonSize.Default,
                    shape = CircleShape,
                    leadingIcon = if (state.completing) null else {
                        {
                            Icon(
                                imageVector = CozeIcons.paperclip,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                    },
                    content = {},
                )
                },
            )
        }
        // This row always occupies a fixed height, even with no error, because orEmpty gives an
        // empty text. As a result, the skip button does not move when an error appears or clears.
        Text(
            text = state.nicknameError.orEmpty(),
            modifier = Modifier
                .widthIn(max = NameInputMaximumWidth)
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(20))
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            color = CozeTheme.colorScheme.red3,
            textAlign = TextAlign.Start,
            style = onboardingTextStyle(size = 10, lineHeight = 16),
        )
        // Skipping is disabled while completing, the same condition that disables the continue
        // button.
        CozeButton(
            onClick = { dispatch(OnboardingIntent.SkipNickname) },
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(4))
                .onSizeChanged { size ->
                    if (size.width > 0 && size.height > 0) {
                        // Like the continue button, exposure is reported from onSizeChanged and
                        // only for a nonzero size.
                        dispatch(OnboardingIntent.ButtonExposed(OnboardingTrackedButton.NameSkip))
                    }
                }
                .testTag("onboarding-nickname-skip"),
            enabled = !state.completing,
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Tiny,
        ) {
            Text(text = "跳过")
        }
    }
}

/**
 * Only the first placeholder occurrence splits the template. With no placeholder, substringBefore
 * returns the whole template as the prefix, and the "" default leaves the suffix empty.
 */
fun splitOnboardingAgentCountTemplate(template: String): OnboardingAgentCountTemplateParts {
    return OnboardingAgentCountTemplateParts(
        prefix = template.substringBefore("{{agent_count}}"),
        suffix = template.substringAfter("{{agent_count}}", ""),
    )
}

/**
 * Digits are grouped in threes from the right by reversing, chunking, joining and reversing back.
 * For example, 1234567 becomes "7654321", then "765", "432", "1", then "765,432,1", then
 * "1,234,567".
 */
fun formatOnboardingAgentCount(value: Long): String {
    return value.toString()
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
}
