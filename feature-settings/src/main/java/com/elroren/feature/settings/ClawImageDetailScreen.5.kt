package com.elroren.feature.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.image.ClawImageEditIntent
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This sends the prompt and files as one chat message. It opens the session only on success.
 */
private fun submitDirectImageChat(
    scope: CoroutineScope,
    contract: ActionExecutionContract,
    technicalReporter: ImageEditTechnicalReporter,
    chatRepository: ChatRepository,
    sessionId: String,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    currentImage: ClawImageItem,
    submitInFlight: androidx.compose.runtime.MutableState<Boolean>,
    prompt: String,
    files: List<ClawImageItem>,
    fromVoice: Boolean,
) {
    scope.launch {
        val order = executeImageEditAction(contract, imageDetailMessageSendAction) {
            sendImageDetailMessage(
                technicalReporter = technicalReporter,
                chatRepository = chatRepository,
                sessionId = sessionId,
                prompt = prompt,
                files = files,
            )
        }
        order.onSuccess { sendResult ->
            trackImageAction(currentImage, productTrackingReporter, sessionId, "chat", "submit_query", true)
            reportQuerySubmit(productTrackingReporter, sendResult.serverMessageId, "direct_image", fromVoice)
            onOpenSession(sessionId)
        }
        order.onFailure {
            CozeToastManager.showText(it.message ?: "图片消息发送失败")
        }
        // This runs after both success and failure, so the in-flight flag is released whether or
        // not the send worked. On success it is cleared only after onOpenSession has been called.
        submitInFlight.value = false
    }
}

private fun submitImageEdit(
    item: ClawImageItem?,
    alreadyRunning: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    currentIndex: MutableIntState,
    editMode: MutableState<ClawImageEditMode?>,
    imageItems: MutableState<List<ClawImageItem>>,
    technicalReporter: ImageEditTechnicalReporter,
    contract: ActionExecutionContract,
    submitInFlight: MutableState<Boolean>,
    imageEditRepository: ImageEditRepository,
    chatRepository: ChatRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float?>,
    promptOverride: String? = null,
    fromVoice: Boolean = false,
) {
    val file = currentEditFile(item)
    // The index is read before launching, so the template edit targets the image shown at tap time
    // even if the pager moves during the request.
    val itemIndex = currentIndex.intValue
    when {
        // A submit made while another is running is dropped without a toast.
        alreadyRunning -> Unit
        sessionId.isBlank() -> CozeToastManager.showText("缺少会话 ID")
        item != null && file != null && (
            file.fileUri.isNotBlank() ||
                file.fileUrl?.isNotBlank() == true
            ) -> {
            // The prompt comes from the first of these that is available: a non-blank override,
            // the edit mode's default prompt, or the fixed text.
            val prompt = promptOverride
                ?.takeIf { it.isNotBlank() }
                ?: editMode.value?.defaultPrompt
                ?: "帮我编辑这张图片"
            // Every image with a remote file is sent, not only the current one. The current item
            // only needs a local URI or a non-blank URL to pass the check above.
            val files = imageItems.value.filter { it.hasRemoteFile() }
            if (files.isEmpty()) {
                CozeToastManager.showText("缺少图片文件")
            } else scope.launch {
                submitInFlight.value = true
                // A recognised quick edit goes straight to its template and skips intent
                // recognition. A prompt that is not a quick edit goes through recognition.
                val quickEdit = clawImageQuickEdit(promptOverride)
                val intent = if (quickEdit != null) {
                    ClawImageEditIntent.ApiTemplate(quickEdit.templateType)
                } else {
                    executeImageEditResultWithDiagnostics(
                        technicalReporter,
                        ImageEditTechnicalSurface.ClawImageDetail,
                        ImageEditTechnicalOperation.IntentRecognitionFallback,
                    ) {
                        recognizeIntentAction(imageEditRepository, sessionId, prompt, files)
                    }.getOrElse {
                        // Intent recognition failed: send the images as a plain chat message instead.
                        submitDirectImageChat(scope, contract, technicalReporter, chatRepository, sessionId, productTrackingReporter, onOpenSession, item, submitInFlight, prompt, files, fromVoice)
                        // This return skips the intent handling below. submitDirectImageChat
                        // clears submitInFlight in its own coroutine, so nothing else resets it on
                        // this path.
                        return@launch
                    }
                }
                when (intent) {
                    ClawImageEditIntent.Chat -> {
                        // A Chat intent takes the same plain-message path as a recognition
                        // failure.
                        submitDirectImageChat(scope, contract, technicalReporter, chatRepository, sessionId, productTrackingReporter, onOpenSession, item, submitInFlight, prompt, files, fromVoice)
                    }
                    is ClawImageEditIntent.ApiTemplate -> {
                        executeImageEditAction(contract, clawTemplateImageEditAction) {
                            clawTemplateEditAction(
                                technicalReporter,
                                promptOverride,
                                imageEditRepository,
                                sessionId,
                                quickEdit,
                                prompt,
                                file,
                                intent,
                                fromVoice,
                                itemIndex,
                                productTrackingReporter,
                                item,
                                onOpenSession,
                                currentIndex,
                                templatePreview,
                                comparing,
                                editMode,
                                processingActionId,
                                processingGeneration,
                                processingMessageId,
                                imageItems,
                                processingTargetIndex,
                                isProcessing,
                                processingProgress,
                            )
                        }
                        // The template action's result is not checked here, so the flag is cleared
                        // on success and on failure alike.
                        submitInFlight.value = false
                    }
                }
            }
        }
        else -> CozeToastManager.showText("缺少图片文件")
    }
}
