/*
 * Builds the history-task input area by passing BaseInputAreaModel a starting state, a
 * callback-driven file manager, a serializer tied to the task id and an ordered plugin list, all
 * taken from the options. The options choose which plugins go in, and the history-task submit
 * plugin always goes last. Calling init registers two click listeners that forward to the tracking
 * callbacks in the options. A flag keeps those listeners from being added twice, and dispose
 * clears it.
 */
package com.elroren.inputarea

class HistoryTaskInputAreaModel(
    private val options: HistoryTaskInputAreaOptions,
) : BaseInputAreaModel<HistoryTaskSubmitPayload>(
    initialState = InputAreaState(
        placeholder = options.placeholder,
        disabled = options.disabled,
        textLimit = 3000,
        ui = InputAreaUiState(expanded = false),
    ),
    fileManager = CallbackInputFileManager(
        uploadAttachments = options.dependencies.uploadAttachments,
        uploadAttachmentsWithProgress = options.dependencies.uploadAttachmentsWithProgress,
        reportError = options.dependencies.reportError,
    ),
    serializer = HistoryTaskInputAreaSerializer(options.taskId),
    plugins = buildList {
        /**
         * The draft plugin is added only when storage is given. Its key calls taskId() each time,
         * so taskId "42" gives "history-task:42", and a changed id gives a new key.
         */
        options.dependencies.draftStorage?.let { storage ->
            add(
                DraftPersistenceInputAreaPlugin(
                    getKey = { "history-task:${options.taskId()}" },
                    storage = storage,
                ),
            )
        }
        add(AttachmentInputAreaPlugin())
        add(
            AlbumInputAreaPlugin(
                pickImages = options.dependencies.pickImages,
                dataSource = options.dependencies.albumDataSource,
                useSystemPhotoPicker = options.dependencies.useSystemPhotoPicker,
            ),
        )
        add(
            FilePickerInputAreaPlugin(
                pickFiles = options.dependencies.pickFiles,
                dataSource = options.dependencies.filePickerDataSource,
            ),
        )
        add(ReferenceMessageInputAreaPlugin())
        if (options.references.isNotEmpty()) {
            add(HistoryTaskReferenceInputAreaPlugin(options.references))
        }
        options.voicePlugin?.let { add(it) }
        /**
         * Only one of the stop plugin and the plain submit plugin is added, depending on
         * stopEnabled.
         */
        if (options.stopEnabled) {
            add(HistoryTaskStopInputAreaPlugin(options.onStop))
        } else {
            add(SubmitInputAreaPlugin())
        }
        add(HistoryTaskSubmitInputAreaPlugin(options.submitMessage))
    },
    reportError = options.dependencies.reportError,
) {
    private var interactionListenersRegistered = false

    override suspend fun init() {
        super.init()
        // Calling init again without dispose would otherwise register each listener a second time
        // and fire the tracking twice for each click.
        if (interactionListenersRegistered) return
        interactionListenersRegistered = true

        addDisposer(
            on("input-frame.click") {
                invokeInputAreaTrackingSafely(options.onInputFrameClick)
                null
            },
        )
        // A payload of any other type fails the safe cast and is ignored instead of throwing.
        addDisposer(
            on("add-panel-trigger.click") { payload ->
                val clickPayload = payload as? AddPanelTriggerClickPayload
                // Only track clicks that open the add panel
                if (clickPayload != null && !clickPayload.isOpen) {
                    invokeInputAreaTrackingSafely(options.onAddPanelClick)
                }
                null
            },
        )
    }

    override fun dispose() {
        super.dispose()
        // Clearing the flag after the base dispose lets a later init register the listeners again.
        interactionListenersRegistered = false
    }
}
