/*
 * Loads a Lottie composition for a CozeLottieSource through the resource loader supplied by
 * LocalCozeLottieResourceLoader, then plays it with a Compottie animatable and renders it
 * according to the load state. Controller commands only change local request flags and generation
 * counters. A playback effect keyed on those counters picks up each change, applies any pending
 * seek or restart, and then either runs the animation or reports a resting playback state. Load
 * state, playback state and progress are all mirrored to the controller and to the callbacks, and
 * they reset to Idle when the controller or source changes or the composable leaves.
 */
package com.elroren.ui.components.lottie

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import io.github.alexzhirkevich.compottie.LottieAnimation
import io.github.alexzhirkevich.compottie.rememberLottieAnimatable
import io.github.alexzhirkevich.compottie.rememberLottieComposition

/**
 * Int.MAX_VALUE passes the positive-iterations check in CozeLottie, so it can be passed as
 * iterations.
 */
const val COZE_LOTTIE_ITERATE_FOREVER = Int.MAX_VALUE

/**
 * Without a provider, this default loader throws from every load call, so a source that needs the
 * loader cannot load.
 */
val LocalCozeLottieResourceLoader: ProvidableCompositionLocal<CozeLottieResourceLoader> =
    staticCompositionLocalOf { MissingCozeLottieResourceLoader }

/**
 * Combined with the requested play flag rather than replacing it, so clearing the pause lets a
 * requested animation continue.
 */
val LocalCozeLottieAnimationPaused: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

/**
 * Renders a [CozeLottieSource] with Compottie, driven by [controller] and reporting load,
 * playback and progress changes through the callbacks.
 */
@Composable
fun CozeLottie(
    source: CozeLottieSource,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    controller: CozeLottieController = rememberCozeLottieController(),
    playing: Boolean = true,
    iterations: Int = 1,
    speed: Float = 1f,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    loadingContent: @Composable BoxScope.() -> Unit = {},
    errorContent: @Composable BoxScope.(error: Throwable, retry: () -> Unit) -> Unit =
        { _, _ -> },
    onLoadStateChanged: (CozeLottieLoadState) -> Unit = {},
    onPlaybackStateChanged: (CozeLottiePlaybackState) -> Unit = {},
    onProgressChanged: (Float) -> Unit = {},
    onCompleted: () -> Unit = {},
) {
    require(iterations > 0) { "Lottie iterations must be positive" }
    // The sign of speed also picks the start point for restarts: positive starts at progress 0,
    // negative at 1.
    require(speed.isFinite() && speed != 0f) { "Lottie speed must be finite and non-zero" }
    val resourceLoader = LocalCozeLottieResourceLoader.current
    val paused = LocalCozeLottieAnimationPaused.current
    // This is a key of rememberLottieComposition, so bumping it from the error retry reloads the
    // same source; it resets to 0 when the source changes.
    var retryGeneration by remember(source) { mutableIntStateOf(0) }
    val compositionResult =
        rememberLottieComposition(source, retryGeneration, resourceLoader) {
            source.toCompositionSpec(resourceLoader)
        }
    val composition = compositionResult.value
    val animatable = rememberLottieAnimatable()
    var playRequested by remember(source) { mutableStateOf(playing) }
    // Runs when playing changes, so controller commands can override the parameter until the
    // caller passes a different value.
    LaunchedEffect(playing) { playRequested = playing }
    var hasStarted by remember(source) { mutableStateOf(false) }
    var completed by remember(source) { mutableStateOf(false) }
    // A restart is pending whenever this differs from appliedRestartGeneration; recording the
    // applied value stops later relaunches of the playback effect from restarting again.
    var restartGeneration by remember(source) { mutableIntStateOf(0) }
    var appliedRestartGeneration by remember(source) { mutableIntStateOf(0) }
    // requestedProgress is not an effect key, so each seek or stop bumps this counter to relaunch
    // the playback effect that consumes the target.
    var seekGeneration by remember(source) { mutableIntStateOf(0) }
    var requestedProgress by remember(source) { mutableStateOf<Float?>(null) }
    var resetIterationOnSeek by remember(source) { mutableStateOf(false) }
    var playbackState by remember(source) { mutableStateOf<CozeLottiePlaybackState>(CozeLottiePlaybackState.Idle) }
    val currentOnLoadStateChanged by rememberUpdatedState(onLoadStateChanged)
    val currentOnPlaybackStateChanged by rememberUpdatedState(onPlaybackStateChanged)
    val currentOnProgressChanged by rememberUpdatedState(onProgressChanged)
    val currentOnCompleted by rememberUpdatedState(onCompleted)

    val loadState = when {
        // A failure without a stored error would throw here from requireNotNull.
        compositionResult.isFailure ->
            CozeLottieLoadState.Error(requireNotNull(compositionResult.error))
        compositionResult.isSuccess -> CozeLottieLoadState.Ready
        else -> CozeLottieLoadState.Loading
    }

    LaunchedEffect(controller, loadState) {
        controller.publishLoadState(loadState)
        currentOnLoadStateChanged(loadState)
        // A failed load cannot be playing, so playback falls back to Idle.
        if (loadState is CozeLottieLoadState.Error) {
            playbackState = CozeLottiePlaybackState.Idle
        }
    }
    LaunchedEffect(controller, playbackState) {
        controller.publishPlaybackState(playbackState)
        currentOnPlaybackStateChanged(playbackState)
    }
    // Keyed on the progress value itself, so this publishes once per distinct progress frame.
    LaunchedEffect(controller, animatable.progress) {
        controller.publishProgress(animatable.progress)
        currentOnProgressChanged(animatable.progress)
    }

    LaunchedEffect(controller, source) {
        controller.commands.collect { action ->
            when (action) {
                CozeLottieAction.Play -> {
                    // Play after completion queues a restart; otherwise animation would resume at
                    // the end progress and finish at once.
                    if (completed) {
                        restartGeneration += 1
                        completed = false
                    }
                    playRequested = true
                }
                CozeLottieAction.Pause -> playRequested = false
                CozeLottieAction.Resume -> playRequested = true
                CozeLottieAction.Restart -> {
                    completed = false
                    hasStarted = false
                    requestedProgress = null
                    restartGeneration += 1
                    playRequested = true
                }
                // Stop snaps back to progress 0 with iteration 1, for example from the second of
                // three loops, and leaves playback paused.
                CozeLottieAction.Stop -> {
                    completed = false
                    hasStarted = false
                    requestedProgress = 0f
                    resetIterationOnSeek = true
                    seekGeneration += 1
                    playRequested = false
                }
                is CozeLottieAction.Seek -> {
                    completed = false
                    requestedProgress = action.progress
                    resetIterationOnSeek = false
                    seekGeneration += 1
                }
            }
        }
    }

    val effectivePlaying = playRequested && !paused

    LaunchedEffect(
        composition,
        effectivePlaying,
        speed,
        iterations,
        restartGeneration,
        seekGeneration,
    ) {
        composition ?: return@LaunchedEffect
        // Only one pending change is applied per launch, in this order: seek first, then restart,
        // then a newly loaded composition.
        if (requestedProgress != null) {
            animatable.snapTo(
                composition = composition,
                progress = requireNotNull(requestedProgress),
                iteration = if (resetIterationOnSeek) 1 else animatable.iteration,
            )
            requestedProgress = null
            resetIterationOnSeek = false
        } else if (restartGeneration != appliedRestartGeneration) {
            animatable.snapTo(
                composition = composition,
                progress = if (speed > 0f) 0f else 1f,
                iteration = 1,
            )
            appliedRestartGeneration = restartGeneration
        } else if (animatable.composition != composition) {
            animatable.snapTo(
                composition = composition,
                progress = if (speed > 0f) 0f else 1f,
                iteration = 1,
            )
        }

        if (!effectivePlaying) {
            // Resting state depends on history: Completed after a natural finish, Paused once
            // playback has started, otherwise Ready.
            playbackState = when {
                completed -> CozeLottiePlaybackState.Completed
                hasStarted -> CozeLottiePlaybackState.Paused
                else -> CozeLottiePlaybackState.Ready
            }
            return@LaunchedEffect
        }

        hasStarted = true
        completed = false
        playbackState = CozeLottiePlaybackState.Playing
        // Suspends until all iterations finish and starts from the current progress, so pause and
        // resume continue in place; if a key changes first, the effect is cancelled and the
        // completion steps below do not run.
        animatable.animate(
            composition = composition,
            iterations = iterations,
            speed = speed,
            initialProgress = animatable.progress,
            continueFromPreviousAnimate = false,
        )
        completed = true
        // Clearing the request keeps a later key change from replaying a finished animation; Play
        // then restarts it through restartGeneration.
        playRequested = false
        playbackState = CozeLottiePlaybackState.Completed
        currentOnCompleted()
    }

    DisposableEffect(controller, source) {
        onDispose {
            // Leaving composition, or switching controller or source, leaves the controller
            // showing Idle rather than the last published states.
            controller.publishLoadState(CozeLottieLoadState.Idle)
            controller.publishPlaybackState(CozeLottiePlaybackState.Idle)
        }
    }

    // Semantics are added only when a description is given.
    val animationSemanticsModifier = contentDescription?.let { description ->
        Modifier.semantics(mergeDescendants = false) {
            this.contentDescription = description
        }
    } ?: Modifier

    Box(
        modifier = modifier.then(animationSemanticsModifier),
        contentAlignment = alignment,
    ) {
        when (loadState) {
            // The derived loadState above is never Idle, so this branch draws nothing only if that
            // derivation changes.
            CozeLottieLoadState.Idle -> Unit
            CozeLottieLoadState.Loading -> loadingContent()
            CozeLottieLoadState.Ready -> LottieAnimation(
                composition = composition,
                progress = { animatable.progress },
                modifier = Modifier.fillMaxSize(),
                alignment = alignment,
                contentScale = contentScale,
            )
            is CozeLottieLoadState.Error -> errorContent(loadState.cause) {
                // Bumping the generation changes a key of rememberLottieComposition, so the
                // composition loads again.
                retryGeneration += 1
            }
        }
    }
}
