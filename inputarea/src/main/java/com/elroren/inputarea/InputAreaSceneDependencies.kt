/*
 * Gathers the pickers, data sources, upload functions, draft storage and diagnostics hooks that an
 * input area scene is given, each with a default so callers pass only what they use.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * With the defaults, both pickers yield an empty list and uploadAttachments returns its input
 * unchanged. The nullable sources and hooks stay null, accountGenerationProvider gives 0, and
 * reportError discards every error.
 */
data class InputAreaSceneDependencies(
    val pickImages: suspend (
        List<InputAttachment>,
        Int
    ) -> List<InputAttachment> = { _, _ -> emptyList() },
    val pickFiles: suspend () -> List<InputAttachment> = { emptyList() },
    val albumDataSource: NativeAlbumDataSource? = null,
    val useSystemPhotoPicker: Boolean = false,
    val filePickerDataSource: FilePickerDataSource? = null,
    val uploadAttachments: suspend (List<InputAttachment>) -> List<InputAttachment> = { attachments ->
        attachments
    },
    val uploadAttachmentsWithProgress: (
        suspend (
            List<InputAttachment>,
            (String, Float) -> Unit
        ) -> List<InputAttachment>?
    )? = null,
    val draftStorage: DraftPersistenceStorage? = null,
    val actionExecution: ActionExecutionContract? = null,
    val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    val accountGenerationProvider: () -> Long = { 0L },
    val reportError: (String, Throwable) -> Unit = { _, _ -> },
)
