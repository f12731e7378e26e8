/*
 * Shows an AI data-use notice over the app's content whenever a controller has a pending
 * confirmation request. The controller is passed down to the content through a composition local.
 * The notice is answered through the controller: closing it sends false and the only button sends
 * true. Tapping the underlined policy span opens the policy page in a coroutine and hides the
 * notice while that runs. Because the request is left untouched, the notice shows again once the
 * page returns. Persistence failures go to stability reporting as handled, non-critical exceptions
 * tagged with the failing operation.
 */
package com.elroren.launcher

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.elroren.feature.settings.applicationAgreementPresentedPageConfig
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.alert.LocalAiPrivacyNoticeConfirmation
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.launch

/**
 * Used for the page that presentPolicy opens and stored as the policy annotation's value; the
 * click handler only checks that an annotation exists, never reads this value.
 */
private const val AiPrivacyPolicyUrl = "https://docs.example/guides_privacy"

@Composable
internal fun CozeAiPrivacyNoticeHost(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    policyOpener: PresentedWebPageOpener,
    content: @Composable () -> Unit,
) {
    // Keyed on runtime.kv and repositories, so a new controller, with fresh request state, is
    // built only when one of them changes, not on every recomposition.
    val controller = remember(runtime.kv, repositories) {
        // Failures are reported only when repositories.stability is non-null; the error goes
        // through toPrivacySafeTelemetryError before its stack trace is taken, and the operation
        // name becomes the "phase" tag.
        AiPrivacyNoticeController(
            storage = runtime.kv,
            accounts = repositories.authRepository.accountSessionState,
            observer = repositories.transitionObserver,
            reportFailure = { operation, error ->
                repositories.stability?.reportError(
                    StabilityError(
                        "AiPrivacyNoticePersistenceFailure",
                        "AI privacy notice persistence failed",
                        error.toPrivacySafeTelemetryError().stackTraceToString(),
                        mapOf(
                            "module" to "chat",
                            "scene" to "ai_privacy_notice",
                            "phase" to operation,
                        ),
                        source = StabilityErrorSource("handled"),
                        critical = false,
                        issueType = StabilityIssueType.EXCEPTION,
                    ),
                )
            },
        )
    }
    // Null means nothing is pending; any non-null value is the request that the dialog's callbacks
    // answer.
    val request by controller.requests.collectAsState()
    val scope = rememberCoroutineScope()
    // Compose state, so setting it recomposes the host and hides or re-shows the dialog.
    var policyLaunchInFlight by remember { mutableStateOf(false) }

    // Only one policy page launch runs at a time; the notice stays hidden until it finishes.
    fun presentPolicy() {
        // Extra taps while a launch is running are dropped rather than queued.
        if (policyLaunchInFlight) return
        policyLaunchInFlight = true
        scope.launch {
            try {
                val config = applicationAgreementPresentedPageConfig(AiPrivacyPolicyUrl)
                val result = policyOpener.open(config)
                // Only a failed open is logged, with its error code; on any result the request
                // stays pending.
                if (result is WebResult.Failed) {
                    logWarn(
                        runtime,
                        "Privacy policy page open failed: ${result.error.code}",
                    )
                }
            } finally {
                // In finally so the flag clears even on an exception or cancellation; otherwise
                // the notice would stay hidden for good.
                policyLaunchInFlight = false
            }
        }
    }

    CompositionLocalProvider(LocalAiPrivacyNoticeConfirmation provides controller) {
        content()
    }

    // Both callbacks do nothing when no request is pending, so a late second tap cannot answer
    // twice.
    CozeAiPrivacyNoticeDialog(
        visible = request != null && !policyLaunchInFlight,
        onDismiss = { request?.let { controller.answer(it, false) } },
        onConfirm = { request?.let { controller.answer(it, true) } },
        onOpenPolicy = ::presentPolicy,
    )
}

@Composable
fun CozeAiPrivacyNoticeDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onOpenPolicy: () -> Unit,
) {
    // Returning early removes the effect below, so it runs again each time the dialog turns
    // visible.
    if (!visible) return
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Drop focus and hide the keyboard when the notice appears.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        keyboardController?.hide()
    }
    // Outside taps cannot close it, but onDismissRequest still routes other dismissals, such as
    // back, to onDismiss, which declines.
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Carries the density read outside the dialog into its content so sizes match the
        // surrounding screen.
        CompositionLocalProvider(LocalDensity provides density) {
            CozeCurrentAppearanceTheme {
                val colors = CozeTheme.colorScheme
                val description = buildAnnotatedString {
                    append("使用 AI 功能时，您输入的文字、语音指令或上传的文件等可能发送至第三方模型提供方（智谱华章、月之暗面等）用于生成回复。详见")
                    // The "policy" annotation covers only the underlined text; pop closes it so
                    // the trailing full stop is not part of the link.
                    pushStringAnnotation(tag = "policy", annotation = AiPrivacyPolicyUrl)
                    withStyle(SpanStyle(color = colors.blue3, textDecoration = TextDecoration.Underline)) {
                        append("隐私政策")
                    }
                    pop()
                    append("。")
                }
                CozeAlert(
                    visible = true,
                    onDismiss = onDismiss,
                    title = "隐私与 AI 数据通知",
                    buttons = listOf(AlertButton("好的", onClick = onConfirm)),
                ) {
                    ClickableText(
                        text = description,
                        style = CozeTokens.Typography.sm14.copy(
                            color = colors.text2,
                            fontSize = 14.5.sp,
                            textAlign = TextAlign.Center,
                        ),
                        onClick = { offset ->
                            if (description.getStringAnnotations("policy", offset, offset).firstOrNull() != null) {
                                // Fires only when the tapped character offset lies inside the
                                // "policy" range; a tap on the closing full stop finds no
                                // annotation and does nothing.
                                onOpenPolicy()
                            }
                        },
                    )
                }
            }
        }
    }
}
