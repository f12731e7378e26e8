/*
 * Input-area model for a conversation scene. It builds the base model's initial state, file
 * manager, serializer and plugins from one options object, then adds a panel-click tracking
 * listener and a guarded submit flow. `submit` runs its checks in a fixed order: composer surface,
 * disabled state, draft content, network, serializer validation, then user confirmation. It stops
 * with an invalid or failed result at the first problem. Otherwise it serializes the draft with
 * the patch and either sends in the background or awaits the listeners' receipt through
 * `submitPayloadAndAwaitReceipt`, which emits submit followed by submit.success or submit.error.
 */
package com.elroren.inputarea

import com.elroren.inputarea.getClawNetworkInvalidIssue
import com.elroren.inputarea.isQueryReadyToSend
import com.elroren.inputarea.applyPayloadPatch
import com.elroren.inputarea.buildClawPlugins
import com.elroren.inputarea.invokeInputAreaTrackingSafely
import com.elroren.inputarea.getPlainTextCharacterCount
import com.elroren.inputarea.getTextLimitExceededMessage
import com.elroren.inputarea.hasVisibleInputText
import com.elroren.inputarea.isVisibleInputTextBlank
import com.elroren.inputarea.toPlainText
import java.util.concurrent.CancellationException

/**
 * The primary constructor is private and takes the prebuilt plugin set. The model hands its
 * plugins to the base and keeps the whole set so `submitPayloadAndAwaitReceipt` can reach
 * `taskProgressSource` later.
 */
class CozeClawInputAreaModel private constructor(
    private val options: CozeClawInputAreaOptions = CozeClawInputAreaOptions(),
    private val sceneSerializer: ClawConversationSerializer = ClawConversationSerializer(
        options.sessionId,
        options.agentId,
    ),
    private val interactionPlugins: ClawInteractionPlugins,
) : BaseInputAreaModel<ClawConversationSubmitPayload>(
    initialState = InputAreaState(
        draft = options.initialDraft,
        placeholder = options.placeholder,
        disabled = options.disabled,
        textLimit = options.textLimit,
        pluginSegments = emptyList(),
        ui = InputAreaUiState(
            focused = options.initialFocused,
        ),
    ),
    fileManager = ClawFileManager(
        ClawFileManagerConfig(
            getAgentId = options.agentId,
            getSessionId = options.sessionId,
            getProjectId = options.projectId,
            uploadAttachments = options.dependencies.uploadAttachments,
            uploadAttachmentsWithProgress = options.dependencies.uploadAttachmentsWithProgress,
            track = options.fileUploadTracking,
            reportError = options.dependencies.reportError,
        ),
    ),
    serializer = sceneSerializer,
    plugins = interactionPlugins.plugins,
    transitionObserver = options.dependencies.transitionObserver,
    accountGenerationProvider = options.dependencies.accountGenerationProvider,
    reportError = options.dependencies.reportError,
) {
    /**
     * Keeps repeated `init` calls from registering the click listener twice. `dispose` clears it
     * so a later `init` registers again.
     */
    private var interactionListenersRegistered = false

    /**
     * Public entry point that derives the plugin set from the options via `buildClawPlugins`.
     */
    constructor(
        options: CozeClawInputAreaOptions = CozeClawInputAreaOptions(),
        sceneSerializer: ClawConversationSerializer = ClawConversationSerializer(
            options.sessionId,
            options.agentId,
        ),
    ) : this(options, sceneSerializer, buildClawPlugins(options))

    override suspend fun init() {
        super.init()
        if (interactionListenersRegistered) return
        interactionListenersRegistered = true
        // The unsubscribe returned by `on` is handed to `addDisposer` rather than kept in a field.
        addDisposer(
            on("add-panel-trigger.click") { payload ->
                val clickPayload = payload as? AddPanelTriggerClickPayload
                // Tracks only clicks made while the panel is closed, meaning the click opens it.
                // Payloads of any other type are ignored.
                if (clickPayload != null && !clickPayload.isOpen) {
                    invokeInputAreaTrackingSafely(this.options.onAddPanelClick)
                }
                // Returning null adds nothing to the emit response.
                null
            },
        )
    }

    override fun dispose() {
        super.dispose()
        interactionListenersRegistered = false
    }

    override suspend fun submit(options: SubmitOptions): SubmitResult {
        // A draft passed in the options takes precedence over the current state's draft.
        val draft = options.draft ?: state.value.draft
        getComposerSurfaceSubmitIssue()?.let { issue ->
            return invalid(draft, listOf(issue))
        }

        if (state.value.disabled) {
            return invalid(draft, listOf(ValidationIssue("disabled", "当前不可发送消息", "state.disabled")))
        }

        val plainText = draft.toPlainText(state.value.pluginSegments)
        val textLimit = state.value.textLimit
        val pluginExports = exportPluginData()
        // A named reaction quick reply counts as content, so it lets an otherwise blank draft pass
        // the empty check.
        val reactionQuickReply = (pluginExports["reaction"] as? ReactionInputAreaPluginExport)?.quickReply
        val issueFromComposer = when {
            // The limit is checked first. With textLimit 10 and 11 characters, the result is
            // text-limit-exceeded even if the query is also incomplete.
            textLimit != null && getPlainTextCharacterCount(plainText) > textLimit -> ValidationIssue(
                "text-limit-exceeded",
                getTextLimitExceededMessage(textLimit),
                "draft.bodySegments",
            )

            // The draft is empty only when the text is blank, there are no attachments and no
            // named quick reply exists.
            isVisibleInputTextBlank(plainText)
                && draft.attachments.isEmpty()
                && reactionQuickReply?.name.isNullOrEmpty() -> ValidationIssue("empty", "请输入内容后再发送", "draft")

            hasVisibleInputText(plainText) && !isQueryReadyToSend(plainText) -> ValidationIssue(
                "query-not-ready",
                "请补全输入内容后再发送",
                "draft.bodySegments",
            )

            else -> null
        }
        if (issueFromComposer != null) return invalid(draft, listOf(issueFromComposer))

        // Network problems are reported only after the draft content itself has passed.
        getClawNetworkInvalidIssue()?.let { issue -> return invalid(draft, listOf(issue)) }

        // The plugin exports are computed once and shared by validation and serialization.
        val context = SerializeContext(this, pluginExports)
        when (val validation = sceneSerializer.validate(draft, context)) {
            is ValidationResult.Invalid -> return invalid(draft, validation.issues)
            ValidationResult.Valid -> Unit
        }

        // A declined confirmation yields Failed, not an invalid result, and the draft is left as
        // it was.
        if (!this.options.confirmBeforeSubmit()) {
            return SubmitResult.Failed(CancellationException("Message confirmation cancelled"))
        }
        // Serialization is wrapped in a lambda so the send path can build the payload again; this
        // first call captures the payload before any reset.
        val createPayload = {
            sceneSerializer.serialize(draft, context).applyPayloadPatch(
                patch = options.payloadPatch,
            )
        }
        val serializedPayload = createPayload()
        if (options.resetAfterSubmit) reset()
        // In the fire-and-forget case, Success carries only the payload, with no receipt.
        // Cancellation is swallowed because no caller is awaiting the task.
        if (!options.awaitCompletion) {
            launchModelTask {
                submitPayloadAndAwaitReceipt(
                    createPayload = createPayload,
                    draft = draft,
                    meta = options.payloadPatch.orEmpty(),
                    propagateCancellation = false,
                )
            }
            return SubmitResult.Success(payload = serializedPayload)
        }
        // When the caller awaits completion, cancellation is rethrown to it instead of becoming
        // Failed.
        return submitPayloadAndAwaitReceipt(
            createPayload = createPayload,
            draft = draft,
            meta = options.payloadPatch.orEmpty(),
            propagateCancellation = true,
        )
    }

    private suspend fun submitPayloadAndAwaitReceipt(
        createPayload: () -> ClawConversationSubmitPayload,
        draft: InputDraft,
        meta: Map<String, Any?>,
        propagateCancellation: Boolean,
    ): SubmitResult {
        return try {
            val payload = createPayload()
            val response = emit(
                type = "submit",
                payload = SubmitPayload(
                    payload = payload,
                    draft = draft,
                    meta = meta,
                ),
            )
            // 第一个非空的监听器返回值作为回执；显式返回 false 视为拒绝发送。
            val receipt = response.firstOrNull { it != null }
            // Throws `IllegalStateException`, which the catch below turns into submit.error and
            // Failed.
            check(receipt != false) { "Input area submit listener returned false." }
            val success = SubmitResult.Success(payload = payload, receipt)
            emit(
                type = "submit.success",
                payload = SubmitSuccessPayload(result = success, draft = draft),
            )
            interactionPlugins.taskProgressSource?.clearCompletedTodoList()
            success
        } catch (error: Throwable) {
            if (error is CancellationException && propagateCancellation) throw error
            // Keeps a failing error listener from replacing the original error in the Failed
            // result.
            runCatching {
                emit(
                    type = "submit.error",
                    payload = SubmitErrorPayload(error = error, draft = draft),
                )
            }
            SubmitResult.Failed(error)
        }
    }
}
