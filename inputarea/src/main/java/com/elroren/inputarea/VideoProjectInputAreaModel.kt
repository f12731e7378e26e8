/*
 * Builds a video-project input area on top of BaseInputAreaModel. Before construction, the initial
 * state, the file manager and the plugin list are all derived from the options, and one
 * conversation serializer is shared by the base class and by submit. After init, listeners record
 * tracking events when the add-panel trigger and the album and file pickers open. Submit checks
 * the draft locally, then the network, then the serializer, resets the input, and hands the
 * payload to submit listeners on a model task. Tracking events read the session id from the
 * options when they fire.
 */
package com.elroren.inputarea

/**
 * The default serializer reads the session id from the options and always gets a null agent id.
 * The same instance is passed to the base class and used by submit, so validate and serialize
 * agree.
 */
class VideoProjectInputAreaModel(
    private val options: VideoProjectInputAreaOptions = VideoProjectInputAreaOptions(),
    private val sceneSerializer: ClawConversationSerializer = ClawConversationSerializer(
        getSessionId = options.sessionId,
        getAgentId = { null },
    ),
) : BaseInputAreaModel<ClawConversationSubmitPayload>(
    initialState = createInitialState(options),
    fileManager = createFileManager(options),
    serializer = sceneSerializer,
    plugins = createPlugins(options),
    reportError = options.dependencies.reportError,
) {
    // Stops listeners from being registered twice when init runs again without a dispose. Dispose
    // clears it, so a later init registers the listeners again.
    private var eventListenersRegistered = false

    override suspend fun init() {
        super.init()
        // super.init still runs on every call; only the listener registration below is skipped.
        if (eventListenersRegistered) return
        eventListenersRegistered = true
        // Each subscription returned by on is handed to addDisposer.
        addDisposer(on("add-panel-trigger.click") { payload ->
            val panelPayload = payload as? AddPanelTriggerClickPayload
            // Only a payload whose isOpen is true skips tracking. A null payload, or one of
            // another type, is counted as opening the panel.
            val isClosingPlusPanel = panelPayload?.isOpen == true
            if (!isClosingPlusPanel) {
                // Opening the panel records one click and then four show events, one per upload
                // entry, in the order below.
                trackUpload(
                    action = "click",
                    component = "attachment",
                )
                trackUpload(
                    action = "show",
                    component = "upload_attachment_button",
                    title = "图片",
                    source = "local",
                    fileType = null,
                )
                trackUpload(
                    action = "show",
                    component = "upload_attachment_button",
                    title = "本地文件",
                    source = "local",
                )
                trackUpload(
                    action = "show",
                    component = "upload_attachment_button",
                    title = "个人资产",
                    source = "personal_asset",
                )
                trackUpload(
                    action = "show",
                    component = "upload_attachment_button",
                    title = "项目文件",
                    source = "project_file",
                )
            }
            null
        })
        addDisposer(on("plugin.album.picker.open") {
            trackUpload(
                action = "click",
                component = "upload_attachment_button",
                title = "\u56fe\u7247",
                source = "local",
                fileType = "image",
            )
            null
        })
        addDisposer(on("plugin.file-picker.open") {
            trackUpload(
                action = "click",
                component = "upload_attachment_button",
                title = "\u672c\u5730\u6587\u4ef6",
                source = "local",
            )
            null
        })
    }

    override fun dispose() {
        super.dispose()
        eventListenersRegistered = false
    }

    override suspend fun submit(options: SubmitOptions): SubmitResult {
        // A draft passed in the options takes precedence over the draft held in state.
        val draft = options.draft ?: state.value.draft
        val plainText = draft.toPlainText(state.value.pluginSegments)
        val textLimit = state.value.textLimit
        // Only the first matching issue is reported. For example, with textLimit 10 and a
        // 12-character draft that is also incomplete, only text-limit-exceeded is returned. The
        // count uses getPlainTextCharacterCount, not String.length.
        val issue = when {
            textLimit != null && getPlainTextCharacterCount(plainText) > textLimit ->
                ValidationIssue(
                    code = "text-limit-exceeded",
                    message = getTextLimitExceededMessage(textLimit),
                    path = "draft.bodySegments",
                )
            plainText.isBlank() ->
                ValidationIssue(code = "empty", message = "请输入内容后再发送", path = "draft")
            !isQueryReadyToSend(plainText) ->
                ValidationIssue(
                    code = "query-not-ready",
                    message = "请补全输入内容后再发送",
                    path = "draft.bodySegments",
                )
            else -> null
        }
        if (issue != null) {
            return invalid(draft, listOf(issue))
        }
        // The network check runs only after the draft passes the local checks, so a network issue
        // never hides a draft issue.
        getClawNetworkInvalidIssue()?.let { networkInvalid ->
            return invalid(draft, listOf(networkInvalid))
        }

        // Plugin data is exported once and shared through one context by both validate and
        // serialize.
        val pluginData = exportPluginData()
        val serializeContext = SerializeContext(model = this, pluginData = pluginData)
        when (val validation = sceneSerializer.validate(draft, serializeContext)) {
            is ValidationResult.Invalid -> return invalid(draft, validation.issues)
            ValidationResult.Valid -> Unit
        }

        // Serialization is a lambda so it can run twice with the same draft and context: once now
        // for the returned result, and once inside the task for the listeners.
        val appliedPayload = {
            sceneSerializer.serialize(draft, serializeContext).applyPayloadPatch(
                options.payloadPatch,
            )
        }
        val payload = appliedPayload()
        // Reset runs before the task starts, so the input clears right away. Submit returns
        // Success even if a listener later vetoes or fails.
        reset()
        launchModelTask {
            runCatching {
                val taskPayload = appliedPayload()
                val listeners = emit(
                    "submit",
                    SubmitPayload(
                        payload = taskPayload,
                        draft = draft,
                        meta = options.payloadPatch ?: emptyMap(),
                    ),
                )
                // The first non-null listener result is the submit outcome; false vetoes it.
                val listenerResult = listeners.firstOrNull { it != null }
                // When there are no listeners, or every listener returns null, listenerResult is
                // null and the submit counts as accepted. For results [null, false, true], the
                // first non-null value is false, so the submit is rejected.
                val accepted = listenerResult != false
                if (!accepted) {
                    // Throwing sends a veto down the same onFailure path as a serialization or
                    // listener error, which emits submit.error.
                    throw IllegalStateException("Input area submit listener returned false.")
                }
                emit(
                    type = "submit.success",
                    payload = SubmitSuccessPayload(
                        result = SubmitResult.Success(payload = taskPayload, value = listenerResult),
                        draft = draft,
                    ),
                )
            }.onFailure { error ->
                runCatching {
                    // A failure while emitting submit.error is caught, so it does not escape the
                    // model task.
                    emit(
                        type = "submit.error",
                        payload = SubmitErrorPayload(error = error, draft = draft),
                    )
                }
            }
        }
        // Returns the payload serialized before reset, with no listener value attached.
        return SubmitResult.Success(payload)
    }

    private fun trackUpload(
        action: String,
        component: String,
        title: String? = null,
        source: String? = null,
        fileType: String? = null,
    ) {
        // The session id is read when each event fires; a null id is sent as an empty string.
        options.track(
            VideoInputAreaTrackingEvent(
                action = action,
                component = component,
                componentTitle = title,
                uploadSource = source,
                fileType = fileType,
                sessionId = options.sessionId() ?: "",
            ),
        )
    }
}

/**
 * The at-members renderer visibility calls atMembersEnabled once, at construction. AtMembersPlugin
 * receives the function itself.
 */
private fun createInitialState(options: VideoProjectInputAreaOptions): InputAreaState {
    return InputAreaState(
        draft = options.initialDraft,
        placeholder = options.placeholder,
        disabled = options.disabled,
        textLimit = options.textLimit,
        rendererVisibility = mapOf(
            "at-members.options-left" to options.atMembersEnabled(),
        ),
    )
}

private fun createFileManager(options: VideoProjectInputAreaOptions): ClawFileManager {
    return ClawFileManager(
        ClawFileManagerConfig(
            getAgentId = { options.agentId().orEmpty().ifBlank { "0" } },
            getProjectId = options.projectId,
            getProjectType = {
                "video"
            },
            uploadAttachments = options.dependencies.uploadAttachments,
            uploadAttachmentsWithProgress = options.dependencies.uploadAttachmentsWithProgress,
            track = { event ->
                options.track(
                    VideoInputAreaTrackingEvent(
                        action = event.action,
                        component = "upload_attachment_button",
                        uploadSource = "local",
                        fileType = event.fileType,
                        sessionId = event.sessionId,
                    ),
                )
            },
            reportError = options.dependencies.reportError,
        ),
    )
}

private fun createPlugins(options: VideoProjectInputAreaOptions): List<InputAreaPlugin> {
    // Plugins are passed to the base class in this list order.
    return buildList {
        // Draft persistence is added, first in the list, only when draft storage is supplied.
        options.dependencies.draftStorage?.let { storage ->
            add(
                DraftPersistenceInputAreaPlugin(
                    getKey = { createVideoProjectDraftPersistenceKey(options) },
                    storage = storage,
                ),
            )
        }
        add(
            UsageTipsInputAreaPlugin(
                state = options.usageTipsState,
                onAction = options.onUsageTipsAction,
                manageDisabledState = false,
            ),
        )
        // Extra plugins from the options sit after usage tips and before the built-in attachment
        // and reference plugins.
        addAll(options.extraPlugins)
        add(AttachmentInputAreaPlugin())
        add(ShotReferencePlugin())
        add(FileReferenceInputAreaPlugin())
        add(
            AlbumInputAreaPlugin(
                pickImages = options.dependencies.pickImages,
                dataSource = options.dependencies.albumDataSource,
                useSystemPhotoPicker = options.dependencies.useSystemPhotoPicker,
                beforeSelectedFiles = options.convertHeicToJpegBase64?.let { converter ->
                    { info -> convertHeicPhotoToJpeg(info, converter) }
                },
            ),
        )
        add(
            FilePickerInputAreaPlugin(
                pickFiles = options.dependencies.pickFiles,
                label = "\u672c\u5730\u6587\u4ef6",
                dataSource = options.dependencies.filePickerDataSource,
            ),
        )
        add(AutoTextAttachmentInputAreaPlugin())
        add(ReferenceMessageInputAreaPlugin())
        // A voice plugin is added only when the options supply one.
        options.voicePlugin?.let(::add)
        add(SubmitInputAreaPlugin())
        // The at-members plugin is always added last.
        add(
            AtMembersPlugin(
                options = AtMembersPluginOptions(
                    loadMembers = options.loadMembers,
                    canOpen = options.atMembersEnabled,
                ),
            ),
        )
    }
}
