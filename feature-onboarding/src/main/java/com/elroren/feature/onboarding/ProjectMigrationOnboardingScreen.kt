/*
 * Shows a modal onboarding card whose text and illustration are picked by the current project
 * type, driven entirely by a store. The screen collects the store's state, warms the image cache
 * for both illustrations, and turns the store's error effects into toasts. User actions go back to
 * the store as Dismiss or OpenAgent intents. While `openingAgent` is true, the overlay tap, the
 * close button and the action button are all disabled, and the button shows a loading state. The
 * illustration starts at a fixed aspect ratio and resizes to the real image once it has loaded.
 */
package com.elroren.feature.onboarding

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.onboarding.ProjectMigrationPageContent
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.image.CozeImagePriority
import com.elroren.ui.image.CozeImageRequest
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.rememberCozeImagePreloader
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens
import com.elroren.domain.onboarding.InitialOnboardingContent

@Composable
fun ProjectMigrationOnboardingScreen(store: ProjectMigrationOnboardingStore) {
    // `collectAsState` recomposes the screen on every new state, so the dialog below always
    // renders the store's latest snapshot.
    val state by store.state.collectAsState()
    val preloader = rememberCozeImagePreloader()
    val codingIllustrationUrl = state.content.coding.illustrationUrl
    val videoIllustrationUrl = state.content.video.illustrationUrl
    val fallbackContent = InitialOnboardingContent.default.projectMigration

    // Keyed on both URLs, so the effect restarts and preloads again whenever either illustration
    // URL changes. Both types are preloaded whichever one is shown, and each request puts the
    // store's URL before the built-in default, the same order the card passes to its image.
    LaunchedEffect(preloader, codingIllustrationUrl, videoIllustrationUrl) {
        preloader.preloadBestEffort(
            highPriorityImageRequest(
                codingIllustrationUrl,
                fallbackContent.coding.illustrationUrl,
            ),
        )
        preloader.preloadBestEffort(
            highPriorityImageRequest(
                videoIllustrationUrl,
                fallbackContent.video.illustrationUrl,
            ),
        )
    }
    // Keyed only on `store`, so collection starts once and is cancelled when the screen leaves
    // composition or a different store instance is passed in.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is ProjectMigrationOnboardingEffect.ShowError -> CozeToastManager.showError(effect.message)
            }
        }
    }

    // The dialog receives plain state and lambdas, so only this wrapper knows about the store and
    // its intents.
    ProjectMigrationOnboardingDialog(
        state = state,
        onDismiss = { store.dispatch(ProjectMigrationOnboardingIntent.Dismiss) },
        onOpenAgent = { store.dispatch(ProjectMigrationOnboardingIntent.OpenAgent) },
    )
}

/**
 * Stateless renderer: everything it shows comes from `state`, and every user action leaves through
 * the two callbacks.
 */
@Composable
fun ProjectMigrationOnboardingDialog(
    state: ProjectMigrationOnboardingUiState,
    onDismiss: () -> Unit,
    onOpenAgent: () -> Unit,
) {
    val visible = state.visible
    // The card grows to 1.1 while hiding and settles from 1.1 to 1 while showing. The 200 ms tween
    // matches the overlay's `animationDuration`, so the scale and the overlay fade finish
    // together.
    val scale by animateFloatAsState(
        targetValue = if (visible) 1f else 1.1f,
        animationSpec = tween(200, easing = CozeEasing.standard),
        label = "projectMigrationCardScale",
    )

    // Tapping the scrim can't dismiss while `openingAgent` is true, so a pending OpenAgent request
    // isn't interrupted by a stray tap.
    CozeOverlay(
        visible = visible,
        onDismiss = onDismiss,
        dismissOnOverlayClick = !state.openingAgent,
        scrimColor = CozeTokens.Palette.Legacy.mask,
        modifier = Modifier.testTag("project-migration-onboarding-overlay"),
        animationDuration = 200,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Forces the light theme for the card, so its colours stay the same when the rest of
            // the app is dark.
            CozeThemeBoundary(dark = false) {
                // Both values use `state.scope.projectType`. `content` is the store's data, and
                // `defaultContent` is the built-in content of the same type, used only as the
                // image fallback URL.
                ProjectMigrationCard(
                    content = state.content.forType(state.scope.projectType),
                    defaultContent = InitialOnboardingContent.default.projectMigration
                        .forType(state.scope.projectType),
                    openingAgent = state.openingAgent,
                    scale = scale,
                    onDismiss = onDismiss,
                    onOpenAgent = onOpenAgent,
                )
            }
        }
    }
}

/**
 * Lays out the card: the illustration with an overlaid close button, then the title, the bullet
 * panel and the action button.
 */
@Composable
private fun ProjectMigrationCard(
    content: ProjectMigrationPageContent,
    defaultContent: ProjectMigrationPageContent,
    openingAgent: Boolean,
    scale: Float,
    onDismiss: () -> Unit,
    onOpenAgent: () -> Unit,
) {
    // Maps a spacing token value to its app-scaled Dp
    val app = remember<Int.() -> Dp> { { CozeTokens.Spacing.app(this) } }
    // Order matters. `graphicsLayer` comes first, so the scale also applies to the shadow and the
    // clip. The shadow uses `clip = false` and is drawn before `clip`, so it falls outside the
    // rounded shape while the background stays inside it.
    Column(
        modifier = Modifier
            .widthIn(max = 320.app())
            .fillMaxWidth()
            .graphicsLayer {
                // Scaling in a graphics layer changes only drawing, not the measured size, so the
                // overlay's layout stays still during the animation.
                scaleX = scale
                scaleY = scale
            }
            .shadow(
                elevation = 8.app(),
                shape = RoundedCornerShape(18.app()),
                clip = false,
            )
            .clip(RoundedCornerShape(18.app()))
            .background(CozeTheme.colorScheme.bg1)
            .semantics {
                // Gives accessibility services the card title as the pane title when the card
                // appears.
                paneTitle = content.title
            }
            .testTag("project-migration-onboarding-card"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The `Box` stacks the close button over the top-end corner of the illustration.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(3.app()),
            contentAlignment = Alignment.TopStart,
        ) {
            ProjectMigrationIllustration(
                content = content,
                defaultContent = defaultContent,
                modifier = Modifier.fillMaxWidth(),
            )
            // Disabled together with the scrim and the button while `openingAgent` is true, so no
            // dismiss can race an OpenAgent request.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 9.app(), end = 9.app())
                    .size(24.app())
                    .clip(CircleShape)
                    .background(CozeTheme.colorScheme.alphaBlack50)
                    .testTag("project-migration-onboarding-close")
                    .cozeClickable(enabled = !openingAgent, onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(16.app()),
                    tint = CozeTokens.Palette.Legacy.fgLess,
                )
            }
        }
        Column(
            modifier = Modifier.padding(
                start = 12.app(),
                top = 8.app(),
                end = 12.app(),
                bottom = 12.app(),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = content.title,
                style = onboardingTextStyle(size = 18, lineHeight = 28, weight = FontWeight.Medium),
                color = CozeTheme.colorScheme.text1,
            )
            // Clip and background are applied before the inner padding, so the tinted rounded area
            // includes the 12-unit inset around the bullets.
            Column(
                modifier = Modifier
                    .padding(top = 8.app())
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.app()))
                    .background(CozeTheme.colorScheme.ivoryYellow1)
                    .padding(12.app())
                    .testTag("project-migration-onboarding-description-panel"),
                verticalArrangement = Arrangement.spacedBy(6.app()),
                horizontalAlignment = Alignment.Start,
            ) {
                // One row per description. An empty list still draws the tinted panel, holding
                // only its padding.
                content.descriptions.forEach { description ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.app()),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The 16-unit box with 2 units of top padding puts the 5-unit dot's centre
                        // at 2 + 8 = 10, which is the middle of the first text line's 20-unit line
                        // height.
                        Box(
                            modifier = Modifier
                                .padding(top = 2.app())
                                .size(16.app()),
                            contentAlignment = Alignment.Center,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(5.app())
                                    .clip(CircleShape)
                                    .background(CozeTheme.colorScheme.alphaBlack80),
                            )
                        }
                        // `weight(1f)` gives the text all the width left after the dot, so long
                        // descriptions wrap instead of pushing the row wider.
                        Text(
                            text = description,
                            modifier = Modifier.weight(1f),
                            style = onboardingTextStyle(size = 14, lineHeight = 20),
                            color = CozeTheme.colorScheme.alphaBlack40,
                        )
                    }
                }
            }
            // `loading` and `enabled` both follow `openingAgent`, so repeated taps can't dispatch
            // OpenAgent twice while one is pending.
            CozeButton(
                modifier = Modifier
                    .padding(top = 16.app())
                    .fillMaxWidth()
                    .height(44.app())
                    .testTag("project-migration-onboarding-action"),
                size = ButtonSize.Large,
                loading = openingAgent,
                enabled = !openingAgent,
                shape = RoundedCornerShape(10.app()),
                onClick = onOpenAgent,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.app()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CozeButtonText(text = content.actionText)
                    // The tint follows the button's current content colour, so the arrow matches
                    // the label in enabled, disabled and loading states.
                    Icon(
                        imageVector = CozeIcons.arrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.app()),
                        tint = LocalContentColor.current,
                    )
                }
            }
        }
    }
}

/**
 * Ratio used until the loaded image reports its real dimensions.
 */
private const val DefaultProjectMigrationAspectRatio = 1.755814f

@Composable
private fun ProjectMigrationIllustration(
    content: ProjectMigrationPageContent,
    defaultContent: ProjectMigrationPageContent,
    modifier: Modifier = Modifier,
) {
    val illustrationUrl = content.illustrationUrl
    // Keyed on the URL, so a new illustration starts again from the default ratio instead of
    // keeping the previous image's shape.
    val aspectRatio = remember(illustrationUrl) {
        mutableFloatStateOf(DefaultProjectMigrationAspectRatio)
    }
    // URLs are tried in list order: the store's illustration first, then the built-in default of
    // the same type.
    CozeImage(
        urls = listOf(content.illustrationUrl, defaultContent.illustrationUrl),
        contentDescription = null,
        modifier = modifier
            .aspectRatio(aspectRatio.floatValue)
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
            .testTag("project-migration-onboarding-illustration"),
        scale = ContentScale.Fit,
        observer = remember(aspectRatio) {
            // Remembered against the same state holder, so a new observer is created when the URL
            // changes and the ratio resets.
            CozeImageLoadObserver { event ->
                if (event is CozeImageLoadEvent.Succeeded) {
                    val widthPx = event.widthPx
                    val heightPx = event.heightPx
                    // Skips missing or non-positive sizes. A zero height would make the division
                    // produce infinity or NaN, which `aspectRatio` can't accept.
                    if (widthPx != null && heightPx != null && widthPx > 0 && heightPx > 0) {
                        // Writing the float state recomposes the image with the new ratio. For
                        // example, an 800×400 image gives 800 / 400 = 2.0.
                        aspectRatio.floatValue = widthPx.toFloat() / heightPx
                    }
                }
            }
        },
    )
}

/**
 * Builds a high-priority request from the given URLs, kept in their argument order.
 */
private fun highPriorityImageRequest(vararg urls: String): CozeImageRequest =
    CozeImageRequest(
        urls = urls.toList(),
        policy = CozeImageRequestPolicy(priority = CozeImagePriority.High),
    )
