/*
 * Decides whether the input area may submit, explains why not, and runs the submit.
 * getSubmitStateContext copies the store state into a SubmitStateContext, which both
 * isSubmitDisabled and getSubmitDisabledReason read. submitInputArea uses the controller's
 * submitting flag to block overlapping calls. It shows a toast with the disabled reason, or calls
 * model.submit and shows the first invalid issue.
 */
package com.elroren.inputarea

internal fun getSubmitStateContext(state: InputAreaState): SubmitStateContext {
    // Only an explicit false for "submit.button" hides the renderer; a missing entry counts as
    // visible.
    return SubmitStateContext(
        attachments = state.draft.attachments,
        bodyText = state.bodyText,
        disabled = state.disabled,
        hasBodySegments = state.hasBodySegments,
        isSingleLine = state.isSingleLine,
        textLimit = state.textLimit,
        textLimitExceeded = state.textLimitExceeded,
        submitRendererVisible = state.rendererVisibility["submit.button"] != false
    )
}

internal fun isSubmitDisabled(context: SubmitStateContext): Boolean {
    if (context.disabled || !context.submitRendererVisible) {
        return true
    }

    // 没有可见消息文本，且没有附件则禁用提交。
    if (isVisibleInputTextBlank(context.bodyText) && context.attachments.isEmpty()) {
        return true
    }

    if (context.textLimitExceeded) {
        return true
    }

    // Even with valid text, a single attachment that is not ready keeps submit disabled.
    return context.attachments.any { !isAttachmentReady(it) }
}

internal fun getSubmitDisabledReason(context: SubmitStateContext): String? {
    // A text-limit message is used only when the limit is exceeded and known; otherwise the first
    // errored attachment is reported, and disabled states with no such attachment (blank text,
    // uploading) yield null.
    if (!context.textLimitExceeded || context.textLimit == null) {
        val attachment = context.attachments.firstOrNull { it.status == InputAttachmentStatus.Error }
            ?: return null
        val rawMessage = attachment.errorMessage?.trim()?.takeIf { it.isNotEmpty() }
        // A trimmed server message wins; otherwise the meta display message is used, then the
        // fixed fallback below.
        val normalizedMessage = rawMessage?.let { normalizeAttachmentUploadErrorMessage(attachment, it) }
        if (normalizedMessage != null) {
            return normalizedMessage
        }
        val errorDisplayMessage = attachment.meta["errorDisplayMessage"]
            ?.let { it as? String }
            ?.trim()
        if (!errorDisplayMessage.isNullOrEmpty()) {
            return errorDisplayMessage
        }
        return "附件异常，请移除后重试"
    }

    return getTextLimitExceededMessage(context.textLimit)
}

internal suspend fun submitInputArea(controller: SubmitController, model: InputAreaModel) {
    val context = getSubmitStateContext(model.store.state)
    if (controller.submitting) {
        return
    }

    if (isSubmitDisabled(context)) {
        // A null reason means the submit is silently ignored, for example on an empty draft.
        val message = getSubmitDisabledReason(context) ?: return
        InputAreaToast.error(message)
        return
    }

    controller.submitting = true
    // 提交失败时忽略异常，仅复位提交状态。
    runCatching { showInvalidSubmitToast(model.submit()) }
    controller.submitting = false
}

internal fun showInvalidSubmitToast(result: SubmitResult) {
    val invalid = result as? SubmitResult.Invalid ?: return
    invalid.issues.firstOrNull()
        ?.message
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let(InputAreaToast::error)
}

internal fun isSubmitKeyboardShortcut(event: InputEditorKeyEvent): Boolean {
    // Composing is excluded so that an Enter which confirms IME input does not submit.
    return event.key == InputEditorKey.Enter &&
        (event.metaPressed || event.ctrlPressed) &&
        !event.altPressed &&
        !event.shiftPressed &&
        !event.composing
}
