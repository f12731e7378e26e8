/*
 * Renders the onboarding screen for returning users: a scrollable, width-capped content area with
 * a title, an agent-count line, an illustration and a list of upgrade rows, above a pinned bottom
 * bar that holds the completion button. All text and the illustration URL come from
 * state.content.oldUserIntroPage. The page sends two intents through dispatch: Complete when the
 * button is tapped, and ButtonExposed when the button is laid out. OldUserIllustration keeps its
 * own aspect-ratio state, fed by image load events. UpgradeRow pairs each upgrade with an icon
 * chosen by cycling through a fixed list.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.onboarding.OnboardingUpgradeContent
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.insets.rememberCozeBottomSafeAreaBottom
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_onboarding.generated.resources.Res
import torletor.features_onboarding.generated.resources.onboarding_old_user_illustration

import org.jetbrains.compose.resources.painterResource

/**
 * OldPageMaximumWidth caps both the text block and the completion button, so their widths match.
 * The large cap bounds the whole scroll region. The illustration cap bounds only the image.
 */
private val OldPageMaximumWidth = CozeTokens.Spacing.app(520)
private val OldPageLargeMaximumWidth = CozeTokens.Spacing.app(1_000)
private val OldIllustrationMaximumWidth = CozeTokens.Spacing.app(290)

/**
 * Icons are picked by index modulo this list's size, so with four entries the fifth upgrade (index
 * 4) gets the puzzle icon again. The list is never empty, so the modulo cannot divide by zero.
 */
private val OnboardingUpgradeIcons = listOf(
    CozeIcons.puzzle,
    OnboardingIcons.LayoutPanelLeft,
    CozeIcons.monitorSmartphone,
    CozeIcons.sparkles,
)

@Composable
internal fun OnboardingOldUserPage(
    state: OnboardingUiState,
    dispatch: (OnboardingIntent) -> Unit,
) {
    // The bottom safe-area inset becomes the button bar's bottom padding, so the button sits above
    // the system area.
    val bottomInset = rememberCozeBottomSafeAreaBottom()
    Box(modifier = Modifier.fillMaxSize().testTag("onboarding-root")) {
    // The weighted scroll region takes only the height left after the button bar is measured,
    // which keeps the bar pinned to the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .cozeStatusBarsPadding()
            .testTag("onboarding-old-page"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BoxWithConstraints supplies maxHeight, the visible height of the weighted region, to the
        // scrolling column inside it.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = OldPageLargeMaximumWidth)
                .fillMaxWidth(),
        ) {
            // verticalScroll gives its content unbounded height, so heightIn(min = maxHeight)
            // keeps the column at least as tall as the visible region. Shorter content still fills
            // the area, and taller content scrolls.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .heightIn(min = maxHeight)
                    .fillMaxWidth()
                    .padding(
                        start = CozeTokens.Spacing.app(24),
                        top = CozeTokens.Spacing.app(22),
                        end = CozeTokens.Spacing.app(24),
                        bottom = CozeTokens.Spacing.app(16),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = OldPageMaximumWidth),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The fixed 35-unit height with wrapContentHeight centres the title vertically
                    // in a constant slot, whatever its own line height.
                    Text(
                        text = state.content.oldUserIntroPage.title,
                        modifier = Modifier
                            .height(CozeTokens.Spacing.app(35))
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = CozeTheme.colorScheme.text1,
                        style = onboardingTextStyle(24, 32, FontWeight.Medium),
                    )
                    // A null agentCount shows the fallback sentence instead of a number.
                    if (state.agentCount == null) {
                        Text(
                            text = state.content.oldUserIntroPage.agentCountFallback,
                            modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                            color = CozeTheme.colorScheme.text2,
                            style = onboardingTextStyle(16, 24),
                        )
                    } else {
                        // The template is split so the number can be drawn as its own larger Text
                        // between the prefix and suffix. All three sit in one Row, aligned on
                        // their vertical centres.
                        val template = splitOnboardingAgentCountTemplate(
                            state.content.oldUserIntroPage.agentCountSuccessTemplate,
                        )
                        Row(
                            modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = template.prefix,
                                color = CozeTheme.colorScheme.text2,
                                style = onboardingTextStyle(16, 24),
                            )
                            Text(
                                text = formatOnboardingAgentCount(state.agentCount),
                                style = onboardingTextStyle(24, 24, FontWeight.Medium)
                                    .copy(color = CozeTheme.colorScheme.text2),
                            )
                            Text(
                                text = template.suffix,
                                color = CozeTheme.colorScheme.text2,
                                style = onboardingTextStyle(16, 24),
                            )
                        }
                    }
                }

                // A blank URL makes the illustration use the bundled drawable.
                OldUserIllustration(
                    url = state.content.oldUserIntroPage.illustrationUrl,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(22)),
                )

                // The upgrade list has a narrower 340-unit cap than the text block above it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = CozeTokens.Spacing.app(340))
                        .padding(top = CozeTokens.Spacing.app(26)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    state.content.oldUserIntroPage.upgrades.forEachIndexed { index, upgrade ->
                        UpgradeRow(
                            content = upgrade,
                            icon = OnboardingUpgradeIcons[index % OnboardingUpgradeIcons.size],
                        )
                    }
                }
            }
        }

        // The bar is painted with the page background and sits outside the scroll region, so it
        // never scrolls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.bg2)
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(20),
                    end = CozeTokens.Spacing.app(16),
                    bottom = bottomInset,
                ),
            contentAlignment = Alignment.Center,
        ) {
            val buttonShape = CircleShape
            // While state.completing is true, the button shows loading and is disabled, so
            // repeated taps cannot dispatch Complete again.
            CozeButton(
                onClick = { dispatch(OnboardingIntent.Complete) },
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = OldPageMaximumWidth)
                    .height(CozeTokens.Spacing.app(56))
                    // Reports the button as exposed once it has been laid out with a non-empty size.
                    .onSizeChanged { size ->
                        if (size.width > 0 && size.height > 0) {
                            // onSizeChanged runs on the first layout and again whenever the size
                            // changes. A resize can therefore dispatch ButtonExposed more than
                            // once.
                            dispatch(OnboardingIntent.ButtonExposed(OnboardingTrackedButton.IntroComplete))
                        }
                    }
                    .testTag("onboarding-old-complete"),
                size = ButtonSize.Large,
                loading = state.completing,
                enabled = !state.completing,
                shape = buttonShape,
            ) { Text(text = "开始探索") }
        }
    }
    }
}

/**
 * Draws the illustration at full available width, capped at 290 units, with height derived from an
 * aspect ratio held in state. A blank URL shows the bundled drawable directly. Otherwise CozeImage
 * loads the URL, is given the bundled drawable as trailing content, and reports successful loads
 * so the real image ratio replaces the default. The state is keyed on url, so a new URL resets the
 * ratio to the default until its own load succeeds.
 */
@Composable
private fun OldUserIllustration(
    url: String,
    modifier: Modifier = Modifier,
) {
    // Replaced by the loaded image's own aspect ratio once it succeeds.
    val aspectRatio = remember(url) { mutableFloatStateOf(1.1171429f) }

    // widthIn before fillMaxWidth makes the width the smaller of the available width and 290.
    // aspectRatio then sets height as width divided by the ratio. For example, at 290 wide with a
    // ratio of 2.0, the image is 145 tall.
    val illustrationModifier = modifier
        .widthIn(max = OldIllustrationMaximumWidth)
        .fillMaxWidth()
        .aspectRatio(aspectRatio.floatValue)
        .testTag("onboarding-old-illustration")

    // Whitespace-only URLs count as blank here. No load events occur on this path, so the ratio
    // stays at its default.
    if (url.isBlank()) {
        Image(
            painter = painterResource(Res.drawable.onboarding_old_user_illustration),
            contentDescription = "几位 AI 同事一起工作的插画",
            modifier = illustrationModifier,
        )
        return
    }

    CozeImage(
        url = url,
        contentDescription = "几位 AI 同事一起工作的插画",
        modifier = illustrationModifier,
        scale = ContentScale.Fit,
        observer = { event ->
            if (event is CozeImageLoadEvent.Succeeded) {
                // Width and height may be null. The guard skips missing, zero or negative sizes,
                // which would otherwise give a division by zero or a ratio that aspectRatio
                // rejects.
                val width = event.widthPx
                val height = event.heightPx
                if (width != null && height != null && width > 0 && height > 0) {
                    // Writing the state recomposes the composable, so illustrationModifier is
                    // rebuilt with the new ratio. A 1600×900 image gives about 1.78, so at 290
                    // wide the image is about 163 tall.
                    aspectRatio.floatValue = width.toFloat() / height.toFloat()
                }
            }
        },
    ) {
        // The bundled drawable fills whatever bounds CozeImage gives its content.
        Image(
            painter = painterResource(Res.drawable.onboarding_old_user_illustration),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Lays out one upgrade as a 20-unit icon beside a title and description, with a 1-dp divider under
 * the text column only. The icon's 16-unit top padding equals the column's vertical padding, which
 * lines the icon up with the top of the title.
 */
@Composable
private fun UpgradeRow(
    content: OnboardingUpgradeContent,
    icon: ImageVector,
) {
    // The colour is read during composition because the drawBehind lambda runs at draw time and
    // cannot read the composable theme.
    val border = CozeTheme.colorScheme.border1
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(16))
                .size(CozeTokens.Spacing.app(20)),
            tint = CozeTheme.colorScheme.text5,
        )
        // drawBehind comes before padding in the chain, so its size includes the padding. The
        // divider therefore runs along the bottom edge of the padded area.
        Column(
            modifier = Modifier
                .weight(1f)
                .drawBehind {
                    // 1.dp.toPx() converts using the current density, so on a 3x screen the stroke
                    // is 3 pixels wide.
                    drawLine(
                        color = border,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 1.dp.toPx(),
                    )
                }
                .padding(vertical = CozeTokens.Spacing.app(16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = content.title,
                color = CozeTheme.colorScheme.text2,
                style = onboardingTextStyle(14, 20, FontWeight.Medium),
            )
            Text(
                text = content.description,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                color = CozeTheme.colorScheme.text5,
                style = onboardingTextStyle(12, 16),
            )
        }
    }
}
