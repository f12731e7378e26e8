/*
 * Shows a centred, full-page failure message for a failure kind or a classified Throwable, with an
 * icon, a title, a description and a retry button, and reports an exposure event and a retry-start
 * event to a reporter. The Throwable and no-argument overloads resolve a kind through the
 * classifier local and then delegate to the kind-based composable. pageFailurePresentation
 * supplies the text. A per-failure click gate and a local retrying flag keep repeated taps from
 * starting overlapping retries. ProvidePageFailureHandling installs the classifier and reporter
 * for a subtree.
 */
package com.elroren.ui.components.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.delay

/**
 * How long the retry gate stays closed after a click, counted from when neither the local flag nor
 * the caller's retrying flag is set. With a caller that never sets retrying, a second tap is
 * ignored for 600 ms.
 */
private const val PageRetryClickReleaseDelayMillis = 600L

/**
 * Static locals make every reader in the subtree recompose when a different classifier or reporter
 * is provided. With no provider, the fallback objects are used.
 */
val LocalPageFailureClassifier: ProvidableCompositionLocal<PageFailureClassifier> = staticCompositionLocalOf { FallbackPageFailureClassifier }

val LocalPageFailureReporter: ProvidableCompositionLocal<PageFailureReporter> = staticCompositionLocalOf { NoOpPageFailureReporter }

@Composable
fun PageErrorState(
    kind: PageFailureKind,
    scene: String,
    modifier: Modifier = Modifier,
    copy: PageFailureCopy = PageFailureCopy(),
    errorCode: Long? = null,
    retrying: Boolean = false,
    showRetry: Boolean = false,
    onRetry: () -> Unit,
) {
    val presentation = pageFailurePresentation(kind, copy)
    val reporter = LocalPageFailureReporter.current
    // The gate and the local flag are keyed on the failure identity, so a new scene, code or kind
    // starts with a fresh, open gate. Any lock left from the previous failure is discarded.
    val retryGate = remember(scene, errorCode, kind) { PageRetryClickGate() }
    var localRetrying by remember(errorCode, scene, kind) { mutableStateOf(false) }
    // Keeps the retry button locked briefly after a click that the caller did not turn into a retrying state.
    LaunchedEffect(localRetrying, retrying) {
        // While the caller reports retrying, nothing is released. The effect restarts when
        // retrying drops back to false, and the 600 ms release delay starts then. If retrying
        // turns true during the delay, the restart cancels that delay.
        if (localRetrying && !retrying) {
            delay(PageRetryClickReleaseDelayMillis)
            retryGate.release()
            localRetrying = false
        }
    }
    // showRetry is carried only in this diagnostic and in the effect keys. The button below is
    // drawn whatever its value.
    val diagnostic = PageFailureDiagnostic(scene, PageFailurePhase.Exposed, kind, errorCode, showRetry)
    // The Exposed event is sent once per combination of scene, code, kind and showRetry. Changes
    // to copy, modifier or the retrying flags do not send it again.
    LaunchedEffect(scene, errorCode, kind, showRetry) { reporter.report(diagnostic) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("page-error-state")
            .semantics(mergeDescendants = false) { liveRegion = LiveRegionMode.Assertive }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = when (kind) {
                        PageFailureKind.Offline, PageFailureKind.Network -> CozeIcons.wifiOff
                        PageFailureKind.Timeout -> CozeIcons.triangleAlert
                        PageFailureKind.Server -> CozeIcons.circleAlert
                        PageFailureKind.Unknown -> CozeIcons.circleAlert
                    },
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = presentation.title,
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = presentation.description,
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            CozeButton(
                onClick = {
                    if (retryGate.tryAcquire()) {
                        localRetrying = true
                        reporter.report(diagnostic.copy(phase = PageFailurePhase.RetryStarted))
                        // If onRetry throws, the gate and the flag are reset so the button works
                        // again, and the exception is rethrown to the caller.
                        try { onRetry() } catch (error: Throwable) { retryGate.release(); localRetrying = false; throw error }
                    }
                },
                variant = ButtonVariant.Primary,
                size = ButtonSize.Default,
                enabled = !retrying && !localRetrying,
                loading = retrying || localRetrying,
                shape = RoundedCornerShape(10.dp),
                modifier = Modifier
                    .width(133.dp)
                    .height(36.dp)
                    .testTag("page-error-retry")
                    .semantics(mergeDescendants = false) { contentDescription = "刷新页面" },
            ) { Text("刷新页面") }
        }
    }
}

@Composable
fun PageErrorState(
    error: Throwable,
    scene: String,
    modifier: Modifier = Modifier,
    copy: PageFailureCopy = PageFailureCopy(),
    errorCode: Long? = null,
    retrying: Boolean = false,
    showRetry: Boolean = false,
    onRetry: () -> Unit,
) {
    // A null classification renders nothing: the composable returns before emitting any UI.
    val kind = LocalPageFailureClassifier.current.classify(error) ?: return
    PageErrorState(
        kind = kind,
        scene = scene,
        modifier = modifier,
        copy = copy,
        errorCode = errorCode,
        retrying = retrying,
        showRetry = showRetry,
        onRetry = onRetry,
    )
}

/**
 * Passes the UnclassifiedPageFailure marker through the current classifier. The kind shown, or
 * whether anything is shown, depends on that classifier.
 */
@Composable fun PageErrorState(
    scene: String,
    modifier: Modifier = Modifier,
    copy: PageFailureCopy = PageFailureCopy(),
    errorCode: Long? = null,
    retrying: Boolean = false,
    showRetry: Boolean = false,
    onRetry: () -> Unit,
) { PageErrorState(error = UnclassifiedPageFailure, scene = scene, modifier = modifier, copy = copy, errorCode = errorCode, retrying = retrying, showRetry = showRetry, onRetry = onRetry) }

/**
 * Builds the title and description for a kind from fixed defaults.
 */
internal fun pageFailurePresentation(kind: PageFailureKind, override: PageFailureCopy = PageFailureCopy()): PageFailurePresentation {
    val default = when (kind) {
        PageFailureKind.Offline -> PageFailurePresentation(title = "网络不佳，请重试", description = "无法访问该页面")
        PageFailureKind.Timeout -> PageFailurePresentation(title = "加载超时", description = "初始化时间过长，请重试")
        PageFailureKind.Network -> PageFailurePresentation(title = "网络不佳，请重试", description = "无法访问该页面")
        PageFailureKind.Server -> PageFailurePresentation(title = "加载失败", description = "请稍后重试")
        PageFailureKind.Unknown -> PageFailurePresentation(title = "加载失败", description = "请稍后重试")
    }
    // Only Server and Unknown accept overrides, field by field. For example, Server with title "X"
    // and a null description yields title "X" with the default description. Offline, Timeout and
    // Network always use their defaults and ignore the override.
    return if (kind == PageFailureKind.Server || kind == PageFailureKind.Unknown) PageFailurePresentation(override.title ?: default.title, override.description ?: default.description) else default
}

@Composable fun ProvidePageFailureHandling(classifier: PageFailureClassifier, reporter: PageFailureReporter, content: @Composable () -> Unit) {
    // Both locals are provided together, so content nested below sees this classifier and reporter
    // instead of the outer ones.
    CompositionLocalProvider(LocalPageFailureClassifier provides classifier, LocalPageFailureReporter provides reporter, content = content)
}
