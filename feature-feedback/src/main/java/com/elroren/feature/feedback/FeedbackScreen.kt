/*
 * Builds a Compose feedback form that collects a problem description, reproduction steps and
 * contact details, shows read-only system info, and sends everything to FeedbackRepository as one
 * FeedbackSubmission. The screenshot draft comes from initialDraft, or else from
 * FeedbackLaunchStore.consumeDraft(), and a switch decides whether its PNG is sent. Every
 * completed tap on the screen bumps a counter, and an effect keyed on that counter clears focus
 * and hides the keyboard. Submission runs in the screen's coroutine scope: success shows a toast
 * and calls onSubmitted, and failure clears the loading state and shows the error above the
 * button.
 */
package com.elroren.feature.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.elroren.domain.feedback.FeedbackRepository
import com.elroren.domain.feedback.FeedbackSubmission
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.scaffold.CozeScreenScaffold
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * The route, version, device, environment, user id and nickname are both displayed and copied into
 * the submission unchanged. A null onOpenGallery or onOpenNativeCapabilitiesTest hides that link,
 * and a null screenshotPreview falls back to a plain text label.
 */
@Composable
fun FeedbackScreen(
    feedbackRepository: FeedbackRepository,
    currentRoute: String,
    versionName: String,
    deviceModel: String,
    environment: String,
    userId: String,
    nickname: String,
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
    onOpenGallery: (() -> Unit)? = null,
    onOpenNativeCapabilitiesTest: (() -> Unit)? = null,
    initialDraft: FeedbackDraft? = null,
    screenshotPreview: (@Composable (pngBytes: ByteArray) -> Unit)? = null,
) {
    // This scope is cancelled when the composable leaves composition, so an unfinished submit
    // coroutine launched from it is cancelled too.
    val scope = rememberCoroutineScope()

    var description by remember { mutableStateOf("") }
    // descriptionError holds the field-level validation message, while submitError holds the
    // repository failure shown above the button.
    var descriptionError by remember { mutableStateOf<String?>(null) }
    var submitError by remember { mutableStateOf<String?>(null) }
    var steps by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    // Defaults to on, but the draft effect below turns it off when no PNG is available.
    var attachScreenshot by remember { mutableStateOf(true) }
    var screenshotDraft by remember { mutableStateOf<FeedbackDraft?>(null) }
    var isSubmitting by remember { mutableStateOf(false) }
    // A counter is used instead of a boolean so that every tap produces a new key and restarts the
    // dismiss effect. Starting at 0 lets the first composition be skipped.
    var dismissKeyboardRequestId by remember { mutableIntStateOf(0) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs on first composition and again whenever the caller passes a different initialDraft. For
    // example, if initialDraft is null and the store's draft has no screenshotPng,
    // attachScreenshot becomes false and the switch below is disabled. Because of the AND, this
    // effect can only turn the switch off, never back on.
    LaunchedEffect(initialDraft) {
        screenshotDraft = initialDraft ?: FeedbackLaunchStore.consumeDraft()
        attachScreenshot = attachScreenshot && screenshotDraft?.screenshotPng != null
    }

    LaunchedEffect(dismissKeyboardRequestId) {
        // Skips the initial run at 0, so opening the screen does not clear focus.
        if (dismissKeyboardRequestId <= 0) return@LaunchedEffect
        focusManager.clearFocus()
        keyboardController?.hide()
    }

    CozeScreenScaffold(
        title = "反馈问题",
        onBack = onBack,
    ) {
        val spacing = CozeTokens.Spacing
        val typography = CozeTokens.Typography
        val pngBytes = screenshotDraft?.screenshotPng
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Every completed tap on the screen requests the keyboard to be dismissed.
                        awaitEachGesture {
                            // Listening in the Final pass lets child inputs and buttons handle the
                            // pointer first. With requireUnconsumed set, a down that a child has
                            // already consumed does not start this gesture.
                            awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Final)
                            // A null result means the pointer was consumed, for example by
                            // scrolling, or was cancelled. In that case the gesture ends without
                            // dismissing the keyboard.
                            waitForUpOrCancellation(pass = PointerEventPass.Final) ?: return@awaitEachGesture
                            // The new counter value restarts the LaunchedEffect keyed on
                            // dismissKeyboardRequestId.
                            dismissKeyboardRequestId += 1
                        }
                    },
        ) {
            val scrollState = rememberScrollState()
            Column(
                modifier =
                    Modifier
                        .verticalScroll(scrollState)
                        .padding(horizontal = spacing.s4, vertical = spacing.s3),
                verticalArrangement = Arrangement.Top,
            ) {
                CozeInput(
                    value = description,
                    onValueChange = {
                        description = it
                        if (it.isNotBlank()) descriptionError = null
                        submitError = null
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = "问题描述",
                    errorText = descriptionError,
                    multiline = true,
                    minLines = 3,
                )
                Spacer(Modifier.height(spacing.s3))
                CozeInput(
                    value = steps,
                    onValueChange = {
                        steps = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = "复现步骤",
                    multiline = true,
                    minLines = 3,
                )
                Spacer(Modifier.height(spacing.s3))
                CozeInput(
                    value = contact,
                    onValueChange = {
                        contact = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = "联系方式（飞书名/手机/其他）",
                )
                Spacer(Modifier.height(spacing.s4))
                Text(text = "附带当前截图", style = typography.base16Medium)
                // Disabled when there is no PNG, so the user cannot turn on an attachment with
                // nothing to attach.
                CozeSwitch(
                    checked = attachScreenshot,
                    onCheckedChange = { attachScreenshot = it },
                    enabled = pngBytes != null,
                    checkedTrackColor = CozeTheme.colorScheme.alphaBlack80,
                )
                // The preview or label appears only when the switch is on and bytes exist.
                if (attachScreenshot && pngBytes != null) {
                    if (screenshotPreview != null) {
                        screenshotPreview.invoke(pngBytes)
                    } else {
                        Text(text = "已附加当前截图")
                    }
                }
                Spacer(Modifier.height(spacing.s4))
                Text(text = "系统信息（自动附带）", style = typography.base16Medium)
                Text(text = "当前页面/路由：" + currentRoute)
                Text(text = "版本号：" + versionName)
                Text(text = "设备型号：" + deviceModel)
                Text(text = "环境：" + environment)
                Text(text = "用户ID：" + userId)
                Text(text = "昵称：" + nickname)
                Spacer(Modifier.height(spacing.s5))
                // The polite live region makes accessibility services announce a new submit error
                // without interrupting speech.
                if (submitError != null) {
                    Text(
                        text = submitError ?: "",
                        style = typography.sm14,
                        color = MaterialTheme.colors.error,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .semantics { liveRegion = LiveRegionMode.Polite },
                    )
                    Spacer(Modifier.height(spacing.s3))
                }
                CozeButton(
                    onClick = {
                        if (description.isBlank()) {
                            descriptionError = "请填写问题描述"
                            submitError = null
                            return@CozeButton
                        }
                        scope.launch {
                            // The flag feeds the button's loading state for the duration of the
                            // request.
                            isSubmitting = true
                            submitError = null
                            val result =
                                feedbackRepository.submit(
                                    FeedbackSubmission(
                                        description = description,
                                        steps = steps,
                                        contact = contact,
                                        currentRoute = currentRoute,
                                        versionName = versionName,
                                        deviceModel = deviceModel,
                                        environment = environment,
                                        userId = userId,
                                        nickname = nickname,
                                        submittedAtMillis = Clock.System.now().toEpochMilliseconds(),
                                        screenshotPng = if (attachScreenshot) pngBytes else null,
                                        screenshotCapturedAtMillis = screenshotDraft?.capturedAtMillis,
                                    ),
                                )
                            // On success isSubmitting is not reset, so the button keeps showing
                            // loading while the toast appears and onSubmitted runs.
                            result
                                .onSuccess {
                                    CozeToastManager.showText("提交成功")
                                    onSubmitted()
                                }.onFailure {
                                    isSubmitting = false
                                    // A failure without a message falls back to a generic text,
                                    // and the form stays editable for a retry.
                                    submitError = it.message ?: "提交失败"
                                }
                        }
                    },
                    loading = isSubmitting,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(text = "提交")
                }
                // Shown only when the caller supplies a handler. Taps go straight to that
                // callback.
                if (onOpenGallery != null) {
                    Text(
                        text = "进入组件 Gallery",
                        style = typography.sm14,
                        color = CozeTheme.colorScheme.brand5,
                        textAlign = TextAlign.Center,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onOpenGallery)
                                .padding(vertical = spacing.s3),
                    )
                }
                // Like the gallery link, shown only when the caller provides a handler.
                if (onOpenNativeCapabilitiesTest != null) {
                    Text(
                        text = "进入原生能力测试",
                        style = typography.sm14,
                        color = CozeTheme.colorScheme.brand5,
                        textAlign = TextAlign.Center,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onOpenNativeCapabilitiesTest)
                                .padding(vertical = spacing.s3),
                    )
                }
            }
        }
    }
}
