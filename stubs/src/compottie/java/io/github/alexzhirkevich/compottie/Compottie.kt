// Stands in for Compottie (io.github.alexzhirkevich:compottie, Lottie for Compose), which the registry does not
// serve. It parses a Lottie document's frame range and size and runs the animation's progress in real time; the
// frames themselves are not drawn (no Lottie renderer here). Compiled by the ui module; only the members it calls.
package io.github.alexzhirkevich.compottie

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A parsed Lottie document: its size and frame range ("w", "h", "fr", "ip", "op"). */
class LottieComposition(
    val width: Float,
    val height: Float,
    val frameRate: Float,
    val startFrame: Float,
    val endFrame: Float,
) {
    val durationMillis: Float get() = (endFrame - startFrame) / frameRate * 1000f

    companion object {
        fun parse(json: String): LottieComposition {
            val root: JsonObject = Json.parseToJsonElement(json).jsonObject
            fun number(name: String): Float =
                requireNotNull(root[name]?.jsonPrimitive?.doubleOrNull) { "Lottie JSON lacks \"$name\"" }.toFloat()
            val frameRate = number("fr")
            require(frameRate > 0f) { "Lottie frame rate must be positive" }
            return LottieComposition(number("w"), number("h"), frameRate, number("ip"), number("op"))
        }
    }
}

interface LottieCompositionSpec {
    val key: String?
    suspend fun load(): LottieComposition
}

@Stable
class LottieCompositionResult internal constructor() {
    var value: LottieComposition? by mutableStateOf(null)
        internal set
    var error: Throwable? by mutableStateOf(null)
        internal set
    val isSuccess: Boolean get() = value != null
    val isFailure: Boolean get() = error != null
    val isComplete: Boolean get() = isSuccess || isFailure
}

/** Loads the spec's composition again whenever one of the keys changes. */
@Composable
fun rememberLottieComposition(vararg keys: Any?, spec: suspend () -> LottieCompositionSpec): LottieCompositionResult {
    val result = remember(*keys) { LottieCompositionResult() }
    LaunchedEffect(result) {
        try {
            result.value = spec().load()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            result.error = e
        }
    }
    return result
}

/** Progress (0..1) of a composition, driven frame by frame by animate. */
@Stable
class LottieAnimatable internal constructor() {
    var progress: Float by mutableFloatStateOf(0f)
        private set
    var iteration: Int by mutableIntStateOf(1)
        private set
    var composition: LottieComposition? by mutableStateOf(null)
        private set

    suspend fun snapTo(composition: LottieComposition? = this.composition, progress: Float = this.progress, iteration: Int = this.iteration) {
        this.composition = composition
        this.progress = progress.coerceIn(0f, 1f)
        this.iteration = iteration
    }

    /** Plays [iterations] times (Int.MAX_VALUE: for ever) at [speed]; a negative speed plays backwards. */
    suspend fun animate(
        composition: LottieComposition?,
        iterations: Int = 1,
        speed: Float = 1f,
        initialProgress: Float = progress,
        continueFromPreviousAnimate: Boolean = false,
    ) {
        this.composition = composition
        if (!continueFromPreviousAnimate) iteration = 1
        progress = initialProgress.coerceIn(0f, 1f)
        val duration = composition?.durationMillis?.takeIf { it > 0f } ?: return
        var last = withFrameNanos { it }
        while (true) {
            val now = withFrameNanos { it }
            var next = progress + (now - last) / 1_000_000f / duration * speed
            last = now
            if (next in 0f..1f) {
                progress = next
                continue
            }
            if (iterations != Int.MAX_VALUE && iteration >= iterations) {
                progress = if (speed > 0f) 1f else 0f
                return
            }
            iteration++
            next = if (speed > 0f) next - 1f else next + 1f
            progress = next.coerceIn(0f, 1f)
        }
    }
}

@Composable
fun rememberLottieAnimatable(): LottieAnimatable = remember { LottieAnimatable() }

/** Takes the composable's place; the frames are not drawn (see the top of this file). */
@Composable
fun LottieAnimation(
    composition: LottieComposition?,
    progress: () -> Float,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    Box(modifier = modifier, contentAlignment = alignment) {}
}
