/*
 * Shows a near-full-height panel that walks the user through numbered steps, each a title with an
 * optional screenshot above it. Step titles from UpgradeRefundDecisionCopy are paired by position
 * with AppStoreGuideImages into AppStoreGuideStep values. These are laid out in a scrolling
 * column, with a divider and a full-width button pinned below. Closing or dismissing the panel
 * calls onDismiss, and the button calls onAcknowledge.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTokens

// Screenshot URL and aspect ratio for each guide step, matched by index.
private val AppStoreGuideImages: List<Pair<String, Float>> = listOf(
    "https://static.example/obj/app-store-step-1.png" to 1.637255f,
    "https://static.example/obj/app-store-step-2.png" to 1.6292683f,
    "https://static.example/obj/app-store-step-3.png" to 1.637255f,
)

/**
 * onAcknowledge defaults to onDismiss, so a caller with no separate acknowledge action passes one
 * callback and the button simply closes the panel.
 */
@Composable
fun SubscriptionAppStoreGuidePanel(
    copy: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy(),
    onDismiss: () -> Unit,
    onAcknowledge: () -> Unit = onDismiss,
) {
    // The number of steps comes from the copy, not the image list: a fourth title gets no asset,
    // so it has no URL and the fallback ratio 1.637255f, and shows as title only. Images beyond
    // the last title are never shown.
    val steps = copy.appStoreGuideSteps.mapIndexed { index, title ->
        val asset = AppStoreGuideImages.getOrNull(index)
        AppStoreGuideStep(
            title = title,
            imageUrl = asset?.first.orEmpty(),
            aspectRatio = asset?.second ?: 1.637255f,
        )
    }

    // visible is fixed to true, so the caller shows or hides the panel by whether it composes this
    // function at all. Both onCloseAction and onDismiss route to onDismiss.
    CozeBasicPanel(
        visible = true,
        onCloseAction = onDismiss,
        title = copy.appStoreGuideTitle,
        showClose = true,
        showIndicator = true,
        panelHeight = BasicPanelHeight.Fraction(0.9f),
        panelColor = BasicPanelColor.White,
        draggable = false,
        cornerRadius = 20.dp,
        modifier = Modifier.testTag("subscription_app_store_guide_panel"),
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // weight(1f) gives this scrolling column only the height left after the divider and
            // button, which keeps the button on screen however many steps there are.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = copy.appStoreGuideDescription,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Step numbers shown to the user start at 1, while the image test tags use the
                // zero-based index.
                steps.forEachIndexed { index, step ->
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .background(SettingsSubtleBackground, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "${index + 1}",
                                    color = SettingsPrimaryText,
                                    style = CozeTokens.Typography.xs12.copy(
                                        fontWeight = CozeTokens.Weight.semibold,
                                    ),
                                )
                            }
                            Text(
                                text = step.title,
                                color = SettingsSecondaryText,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                        // A step without a URL draws no image at all, rather than an empty rounded
                        // box sized by the fallback ratio.
                        if (step.imageUrl.isNotBlank()) {
                            // aspectRatio sets the image height from its width before loading, so
                            // the layout doesn't jump. For example, 343dp wide at 1.637255 gives
                            // about 209.5dp tall. clip comes before background so the placeholder
                            // fill also has rounded corners.
                            CozeImage(
                                url = step.imageUrl,
                                contentDescription = step.title,
                                scale = ContentScale.FillWidth,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(step.aspectRatio)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(SettingsSubtleBackground)
                                    .testTag("subscription_app_store_guide_step_image_$index"),
                            )
                        }
                    }
                }
            }
            Divider(
                color = SettingsBorderColor,
            )
            // Only start, top and end padding are set, so any space below the button is left to
            // the panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                CozeButton(
                    size = ButtonSize.Large,
                    onClick = onAcknowledge,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    content = { AppStoreGuideButtonLabel(copy) },
                )
            }
        }
    }
}

// The guide is only read, so its one button acknowledges it.
@Composable
private fun AppStoreGuideButtonLabel(copy: UpgradeRefundDecisionCopy) {
    // The label text comes from the same copy object as the rest of the panel, so the whole panel
    // can be localised together.
    CozeButtonText(text = copy.acknowledge)
}
