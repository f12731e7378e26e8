/*
 * Turns each DeploymentEffect from the store into a host action: going back, showing a message,
 * opening a URL, copying text, opening a chat draft, saving a QR code, or opening the agent picker
 * through shared Compose state. URL, copy and chat-draft calls go through runDeploymentHostEffect,
 * each with its own operation name, log prefix and user message for failure. Saving a QR code is
 * the only branch that feeds back into the store, by dispatching a success or failure intent once
 * the save finishes. Because emit suspends on these host calls, effects are handled one at a time
 * in collection order.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * The picker states are held by the caller and written here when a picker opens;
 * pageAgentPrepareJob is also cancelled on disposal by PageAgentPrepareDisposer.
 */
internal class DeploymentEffectCollector(
    private val onBack: () -> Unit,
    private val technicalReporter: DeploymentTechnicalReporter,
    private val encodeQrCodePng: suspend (String) -> Result<ByteArray>,
    private val onSaveImageToAlbum: suspend (String) -> Boolean,
    private val store: DeploymentStore,
    private val onShowMessage: (String) -> Unit,
    private val pageAgentPrepareJob: MutableState<Job?>,
    private val pageAgentPrepareToken: MutableState<Any?>,
    private val agentPickerMode: MutableState<DeploymentAgentPickerMode>,
    private val agentPickerDraft: MutableState<DeploymentChatDraft?>,
    private val pageAgentPickerLoadVersion: MutableIntState,
    private val pageAgentPickerState: MutableState<DeploymentPageAgentPickerState>,
    private val pageAgentPickerVisible: MutableState<Boolean>,
    private val onOpenUrl: suspend (String) -> Unit,
    private val onCopyText: suspend (String) -> Unit,
    private val onShowSuccess: (String) -> Unit,
    private val onOpenChatDraft: suspend (DeploymentChatDraft) -> Unit,
) : FlowCollector<DeploymentEffect> {
    override suspend fun emit(value: DeploymentEffect) {
        when (value) {
            DeploymentEffect.NavigateBack -> onBack()

            is DeploymentEffect.OpenAgentPicker -> {
                // Drop any pending page agent preparation before showing a fresh picker.
                pageAgentPrepareJob.value?.cancel()
                // Clearing the job and token after cancelling leaves nothing stale for a later
                // OpenAgentPicker or the disposer to cancel.
                pageAgentPrepareJob.value = null
                pageAgentPrepareToken.value = null
                agentPickerMode.value = value.mode
                agentPickerDraft.value = value.draft
                // Incrementing gives each opening a distinct number, for example 3 becomes 4.
                pageAgentPickerLoadVersion.intValue += 1
                pageAgentPickerState.value = DeploymentPageAgentPickerState()
                // Visibility is set last, so the picker appears with the new mode, the new draft
                // and an empty picker state already in place.
                pageAgentPickerVisible.value = true
            }

            is DeploymentEffect.OpenUrl ->
                runDeploymentHostEffect(
                    action = { onOpenUrl(value.url) },
                    technicalReporter = technicalReporter,
                    logPrefix = "[DeploymentOperations] open item failed",
                    operation = "open_item",
                    onFailure = {
                        onShowMessage("链接打开失败，请稍后重试")
                    },
                )

            is DeploymentEffect.CopyText ->
                runDeploymentHostEffect(
                    action = {
                        onCopyText(value.text)
                        onShowSuccess("链接已复制")
                    },
                    technicalReporter = technicalReporter,
                    logPrefix = "[DeploymentOperations] copy link failed",
                    operation = "copy_link",
                    onFailure = {
                        onShowMessage("复制失败，请稍后重试")
                    },
                )

            is DeploymentEffect.SaveQrCode -> {
                // saveDeploymentQrCode reduces the encoding and the album save to one Boolean, and
                // that Boolean picks the intent below.
                val saved =
                    saveDeploymentQrCode(
                        qrCode = value.qrCode,
                        encodeQrCodePng = encodeQrCodePng,
                        onSaveImageToAlbum = onSaveImageToAlbum,
                        technicalReporter = technicalReporter,
                    )
                // Dispatching back lets the reducer end the saving state; dispatch only queues the
                // intent, so it is reduced later on the store loop.
                store.dispatch(
                    if (saved) {
                        DeploymentIntent.QrCodeSaveSucceeded
                    } else {
                        DeploymentIntent.QrCodeSaveFailed
                    },
                )
            }

            is DeploymentEffect.OpenChatDraft ->
                runDeploymentHostEffect(
                    action = { onOpenChatDraft(value.draft) },
                    technicalReporter = technicalReporter,
                    logPrefix = "[DeploymentPage] run agent picker action failed",
                    operation = "open_chat_draft",
                    onFailure = {
                        onShowMessage("暂时无法进入对话，请稍后重试")
                    },
                )

            is DeploymentEffect.ShowMessage -> onShowMessage(value.message)
        }
    }
}
