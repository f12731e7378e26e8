/*
 * Shows the rating prompt dialog for whatever presentation the coordinator currently publishes and
 * reports tracking events for it. RatingPromptHost collects the coordinator's presentation state,
 * and renders nothing while it is null. For each presentation id it waits one frame, reports three
 * show events and then tells the coordinator the prompt was presented. Dialog callbacks go through
 * report, onCloseClick and onEncourageClick. Each tracking call and each review request runs as
 * its own coroutine in the host's composition scope, so clicks never wait for them.
 */
package com.elroren.feature.ratingprompt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RatingPromptHost(
    coordinator: RatingPromptCoordinator,
    trackingDimensionsProvider: suspend () -> RatingPromptTrackingDimensions,
    track: suspend (eventName: String, params: Map<String, String>) -> Unit,
    onOpenFeedback: () -> Unit,
    requester: AppReviewRequester? = null,
    logWarning: (String) -> Unit = {},
) {
    // This scope belongs to the host, not to the effect, so coroutines launched here keep running
    // when the presentation id changes and stop only when the host leaves composition.
    val scope = rememberCoroutineScope()
    val presentation by coordinator.presentation.collectAsState()
    // A null presentation ends composition here, so neither the effect nor the dialog below is
    // composed.
    val currentPresentation = presentation ?: return
    val reviewRequester = requester ?: rememberAppReviewRequester()

    // Keyed on the id, so the show events and onPresented run once per presentation; a new id
    // cancels the previous effect and starts again.
    LaunchedEffect(currentPresentation.id) {
        // Wait for the first frame before reporting the impressions.
        withFrameNanos {
        }
        // Each report only launches a coroutine, so these three calls do not wait for each other
        // and their events may finish in any order.
        report(
            scope = scope,
            track = track,
            presentation = currentPresentation,
            trackingDimensionsProvider = trackingDimensionsProvider,
            logWarning = logWarning,
            action = "show",
            component = RatingPromptTrackingComponent.Popup,
        )
        report(
            scope = scope,
            track = track,
            presentation = currentPresentation,
            trackingDimensionsProvider = trackingDimensionsProvider,
            logWarning = logWarning,
            action = "show",
            component = RatingPromptTrackingComponent.Close,
        )
        report(
            scope = scope,
            track = track,
            presentation = currentPresentation,
            trackingDimensionsProvider = trackingDimensionsProvider,
            logWarning = logWarning,
            action = "show",
            component = RatingPromptTrackingComponent.Encourage,
        )
        // This is launched in the host scope rather than called in the effect, so it still
        // completes if the effect is cancelled by a new id.
        scope.launch {
            coordinator.onPresented(currentPresentation.id)
        }
    }

    // Keying on the id discards the dialog's remembered state whenever a different presentation
    // arrives.
    key(currentPresentation.id) {
        // Each callback captures currentPresentation, so it always acts on the id that was shown.
        RatingPromptDialog(
            onClose = {
                onCloseClick(
                    coordinator = coordinator,
                    presentation = currentPresentation,
                    scope = scope,
                    track = track,
                    trackingDimensionsProvider = trackingDimensionsProvider,
                    logWarning = logWarning,
                )
            },
            onFeedback = {
                report(
                    scope = scope,
                    track = track,
                    presentation = currentPresentation,
                    trackingDimensionsProvider = trackingDimensionsProvider,
                    logWarning = logWarning,
                    action = "click",
                    component = RatingPromptTrackingComponent.Feedback,
                )
                coordinator.dismiss(currentPresentation.id)
                onOpenFeedback()
            },
            onEncourage = {
                onEncourageClick(
                    coordinator = coordinator,
                    presentation = currentPresentation,
                    scope = scope,
                    track = track,
                    trackingDimensionsProvider = trackingDimensionsProvider,
                    logWarning = logWarning,
                    requester = reviewRequester,
                )
            },
            onActionShown = { component ->
                report(
                    scope = scope,
                    track = track,
                    presentation = currentPresentation,
                    trackingDimensionsProvider = trackingDimensionsProvider,
                    logWarning = logWarning,
                    action = "show",
                    component = component,
                )
            },
        )
    }
}

/**
 * Sends one tracking event without blocking the caller: the event name is fixed, and action and
 * component vary per call.
 */
private fun report(
    scope: CoroutineScope,
    track: suspend (eventName: String, params: Map<String, String>) -> Unit,
    presentation: RatingPromptPresentation,
    trackingDimensionsProvider: suspend () -> RatingPromptTrackingDimensions,
    logWarning: (String) -> Unit,
    action: String,
    component: RatingPromptTrackingComponent,
) {
    // The dimensions are fetched inside the try, so a failure in the provider is logged just like
    // a failure in track.
    scope.launch {
        try {
            track(
                "space_common_page_action",
                ratingPromptTrackingProperties(
                    action = action,
                    component = component,
                    context = presentation.candidate.trackingContext,
                    dimensions = trackingDimensionsProvider(),
                ),
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so that leaving composition stops the coroutine instead of
            // being logged as a tracking failure.
            throw cancellation
        } catch (throwable: Throwable) {
            logWarning("Report rating prompt tracking failed: ${throwable.message.orEmpty()}")
        }
    }
}

/**
 * The click is reported in the background, while the dismiss happens at once.
 */
private fun onCloseClick(
    coordinator: RatingPromptCoordinator,
    presentation: RatingPromptPresentation,
    scope: CoroutineScope,
    track: suspend (eventName: String, params: Map<String, String>) -> Unit,
    trackingDimensionsProvider: suspend () -> RatingPromptTrackingDimensions,
    logWarning: (String) -> Unit,
) {
    report(
        scope = scope,
        track = track,
        presentation = presentation,
        trackingDimensionsProvider = trackingDimensionsProvider,
        logWarning = logWarning,
        action = "click",
        component = RatingPromptTrackingComponent.Close,
    )
    coordinator.dismiss(presentation.id)
}

/**
 * The click is reported and the prompt is dismissed before the review request starts, so the
 * dialog closes whatever the request returns.
 */
private fun onEncourageClick(
    coordinator: RatingPromptCoordinator,
    presentation: RatingPromptPresentation,
    scope: CoroutineScope,
    track: suspend (eventName: String, params: Map<String, String>) -> Unit,
    trackingDimensionsProvider: suspend () -> RatingPromptTrackingDimensions,
    logWarning: (String) -> Unit,
    requester: AppReviewRequester,
) {
    report(
        scope = scope,
        track = track,
        presentation = presentation,
        trackingDimensionsProvider = trackingDimensionsProvider,
        logWarning = logWarning,
        action = "click",
        component = RatingPromptTrackingComponent.Encourage,
    )
    coordinator.dismiss(presentation.id)
    scope.launch {
        try {
            val status = requester.request()
            // Any status other than Requested, for example a flow that could not open, is only
            // logged and does not bring the prompt back.
            if (status != AppReviewRequestStatus.Requested) {
                logWarning("App rating request was not opened: $status")
            }
        } catch (cancellation: CancellationException) {
            // Rethrown for the same reason as in report, so host cancellation is not logged as a
            // failed request.
            throw cancellation
        } catch (throwable: Throwable) {
            logWarning("App rating request failed: ${throwable.message.orEmpty()}")
        }
    }
}
