/*
 * Holds the input-area model for an image-detail screen, wiring the base model to a file manager,
 * a conversation serializer and a single submit plugin, all built from the given options.
 * Submitting validates the draft locally, then checks the network, then asks the serializer. A
 * valid submit returns success at once, resets the model, and runs the "submit" listeners in a
 * background task. Their outcome is reported only through "submit.success" or "submit.error"
 * events.
 */
package com.elroren.inputarea

class ImageDetailInputAreaModel(
    private val options: ImageDetailInputAreaOptions = ImageDetailInputAreaOptions()
) : BaseInputAreaModel<ClawConversationSubmitPayload>(
    initialState = InputAreaState(
        placeholder = options.placeholder,
        disabled = options.disabled,
        textLimit = options.textLimit,
        ui = InputAreaUiState(
            hostInputFrameVisible = true
        )
    ),
    fileManager = ClawFileManager(
        ClawFileManagerConfig(
            getAgentId = options.agentId,
            getSessionId = options.sessionId,
            uploadAttachments = options.dependencies.uploadAttachments,
            uploadAttachmentsWithProgress = options.dependencies.uploadAttachmentsWithProgress
        )
    ),
    serializer = ClawConversationSerializer(options.sessionId) { null },
    plugins = listOf(SubmitInputAreaPlugin())
) {
    // Guards against registering the frame-click listener twice; it is cleared in dispose so the
    // model can be initialised again.
    private var interactionListenerRegistered = false

    // Calls super.init first on every call; the early return skips only the listener registration.
    override suspend fun init() {
        super.init()
        if (interactionListenerRegistered) {
            return
        }

        interactionListenerRegistered = true
        // The subscription is handed to addDisposer so dispose can remove it; the handler returns
        // null after running the tracking callback.
        addDisposer(
            on("input-frame.click") {
                invokeInputAreaTrackingSafely(options.onInputFrameClick)
                null
            }
        )
    }

    override fun dispose() {
        super.dispose()
        // Cleared after super.dispose so a later init registers the click listener again.
        interactionListenerRegistered = false
    }

    override suspend fun submit(
        options: SubmitOptions
    ): SubmitResult {
        // Inside submit, options is the SubmitOptions parameter, which shadows the constructor
        // options.
        val draft = options.draft ?: state.value.draft
        val plainText = draft.toPlainText(state.value.pluginSegments)
        // The text limit is checked first and wins over the other issues; only a count above the
        // limit fails, so with limit 100, 100 characters pass and 101 give "text-limit-exceeded".
        val currentValidationIssue = state.value.textLimit
            ?.takeIf { textLimit ->
                getPlainTextCharacterCount(plainText) > textLimit
            }
            ?.let { textLimit ->
                ValidationIssue(
                    code = "text-limit-exceeded",
                    message = getTextLimitExceededMessage(textLimit),
                    path = "draft.bodySegments"
                )
            }
            ?: when {
                plainText.isBlank() -> {
                    ValidationIssue(
                        code = "empty",
                        message = "请输入内容后再发送",
                        path = "draft"
                    )
                }

                !isQueryReadyToSend(plainText) -> {
                    ValidationIssue(
                        code = "query-not-ready",
                        message = "请补全输入内容后再发送",
                        path = "draft.bodySegments"
                    )
                }

                else -> null
            }

        if (currentValidationIssue != null) {
            return invalid(draft, listOf(currentValidationIssue))
        }

        // Runs only after local validation passes, so an empty draft reports "empty" even when the
        // network check would fail.
        getClawNetworkInvalidIssue()?.let { networkIssue ->
            return invalid(draft, listOf(networkIssue))
        }

        val context = SerializeContext(model = this, pluginData = exportPluginData())
        when (val validation = serializer.validate(draft, context)) {
            is ValidationResult.Invalid -> {
                return invalid(draft, validation.issues)
            }

            ValidationResult.Valid -> Unit
        }

        // Kept as a lambda so the background task can serialize the same captured draft and
        // context again.
        val createPayload = {
            serializer.serialize(draft, context).applyPayloadPatch(options.payloadPatch)
        }
        val payload = createPayload()

        // Runs after the payload is built and the draft is held in a local, so clearing the model
        // does not change what is sent.
        reset()

        // Submit listeners run in the background; the payload is built again for them.
        launchModelTask {
            try {
                val currentPayload = createPayload()
                val results = emit(
                    "submit",
                    SubmitPayload(
                        payload = currentPayload,
                        draft = draft,
                        meta = options.payloadPatch ?: emptyMap()
                    )
                )
                // The first non-null listener result decides; for [null, false, "x"] it is false,
                // which throws and turns into "submit.error".
                val hookResult = results.firstOrNull { it != null }
                if (hookResult == false) {
                    throw IllegalStateException("Input area submit listener returned false.")
                }

                emit(
                    "submit.success",
                    SubmitSuccessPayload(
                        result = SubmitResult.Success(
                            payload = currentPayload,
                            value = hookResult
                        ),
                        draft = draft
                    )
                )
            } catch (error: Throwable) {
                // Wrapped so that an exception from a "submit.error" listener does not escape the
                // background task.
                runCatching {
                    emit(
                        "submit.error",
                        SubmitErrorPayload(
                            error = error,
                            draft = draft
                        )
                    )
                }
            }
        }

        // Returned before any listener runs, so it never carries a listener's value; callers must
        // watch the events for that.
        return SubmitResult.Success(payload = payload)
    }
}
