/*
 * Captures what a file viewer's header needs to react to a user action: repositories, a coroutine
 * scope, reporters, file and source identifiers, display strings, callbacks and Compose state
 * holders. Each time it is invoked with a FileViewerHeaderAction, it forwards all of them,
 * together with that action, to FileViewerScreenKt.handleHeaderAction. The handler does no work of
 * its own, so what an action does is decided entirely by that function. The MutableState fields
 * are the same objects the caller holds, so any write that function makes to menu, dialog, export,
 * share, loading or message state is seen by the caller, while the State fields can only be read.
 */
package com.elroren.feature.files;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.elroren.domain.file.FilePreviewData;
import com.elroren.domain.file.FilePreviewRepository;
import com.elroren.domain.file.WorkspaceFilePreviewSource;
import com.elroren.domain.share.ShareProductRepository;
import com.elroren.domain.share.ShareProductShareRequest;
import com.elroren.domain.transfer.FileTransferRepository;
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each instance is built once with its full set of values and may be invoked many times, and only
 * the action differs between calls.
 */
public final class FileViewerHeaderActionHandler implements Function1 {
    public final ShareProductRepository shareProductRepository;
    public final ShareProductShareRequest shareRequest;
    public final CoroutineScope scope;
    public final ShareProductFavoriteController favoriteController;
    public final FilePreviewProductPolicy previewPolicy;
    public final WorkspaceFilePreviewSource previewSource;
    /**
     * The identifier and text fields are fixed at construction, so they describe the file as it
     * was when the handler was built.
     */
    public final String workspaceId;
    public final FileTransferRepository fileTransferRepository;
    public final String fileId;
    public final String fileName;
    public final BoxScope boxScope;
    public final Function0 onDismiss;
    /**
     * isVisible and isEditable are snapshots: if visibility or editability changes later, this
     * handler keeps passing the old value until a new handler replaces it.
     */
    public final boolean isVisible;
    public final String previewUrl;
    public final Function2 onAction;
    public final Function1 onSelect;
    public final Function2 onEvent;
    public final String title;
    public final String subtitle;
    public final String mimeType;
    public final boolean isEditable;
    public final FileViewerProductTrackingReporter trackingReporter;
    public final String taskId;
    public final String conversationId;
    /**
     * These are read-only State holders, so reads through them see the value current at call time,
     * unlike the plain boolean and String fields.
     */
    public final State transcriptState;
    /**
     * These are writable holders shared by reference with the caller, so updates made while
     * handling an action are visible wherever the same state is read.
     */
    public final MutableState menuExpandedState;
    public final MutableState dialogVisibleState;
    public final Function2 onFileAction;
    public final FileViewerTechnicalReporter technicalReporter;
    public final State exportAvailableState;
    public final MutableState exportModeState;
    public final MutableState exportErrorState;
    public final FilePreviewRepository previewRepository;
    public final FilePreviewData previewData;
    public final String sourceId;
    public final String sourceName;
    public final String sourceType;
    public final ActionExecutionContract executionContract;
    public final MutableState shareIntentState;
    public final Function1 onClose;
    public final MutableState loadingState;
    public final MutableState messageState;
    public final FilePreviewType previewType;
    public final Function4 onHeaderAction;
    public final State headerAlphaState;
    public final State headerOffsetState;

    /**
     * Takes forty-six parameters in the same order the fields are passed on in invoke. Many share
     * a type (Strings, Function1 and Function2 callbacks, MutableState holders), so swapping two
     * of them compiles but silently routes the wrong value.
     */
    public FileViewerHeaderActionHandler(
            ShareProductRepository shareProductRepository,
            ShareProductShareRequest shareRequest,
            CoroutineScope scope,
            ShareProductFavoriteController favoriteController,
            FilePreviewProductPolicy previewPolicy,
            WorkspaceFilePreviewSource previewSource,
            String workspaceId,
            FileTransferRepository fileTransferRepository,
            String fileId,
            String fileName,
            BoxScope boxScope,
            Function0 onDismiss,
            boolean isVisible,
            String previewUrl,
            Function2 onAction,
            Function1 onSelect,
            Function2 onEvent,
            String title,
            String subtitle,
            String mimeType,
            boolean isEditable,
            FileViewerProductTrackingReporter trackingReporter,
            String taskId,
            String conversationId,
            State transcriptState,
            MutableState menuExpandedState,
            MutableState dialogVisibleState,
            Function2 onFileAction,
            FileViewerTechnicalReporter technicalReporter,
            State exportAvailableState,
            MutableState exportModeState,
            MutableState exportErrorState,
            FilePreviewRepository previewRepository,
            FilePreviewData previewData,
            String sourceId,
            String sourceName,
            String sourceType,
            ActionExecutionContract executionContract,
            MutableState shareIntentState,
            Function1 onClose,
            MutableState loadingState,
            MutableState messageState,
            FilePreviewType previewType,
            Function4 onHeaderAction,
            State headerAlphaState,
            State headerOffsetState) {
        // The assignments store the given references as they are, and no null check happens here.
        this.shareProductRepository = shareProductRepository;
        this.shareRequest = shareRequest;
        this.scope = scope;
        this.favoriteController = favoriteController;
        this.previewPolicy = previewPolicy;
        this.previewSource = previewSource;
        this.workspaceId = workspaceId;
        this.fileTransferRepository = fileTransferRepository;
        this.fileId = fileId;
        this.fileName = fileName;
        this.boxScope = boxScope;
        this.onDismiss = onDismiss;
        this.isVisible = isVisible;
        this.previewUrl = previewUrl;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onEvent = onEvent;
        this.title = title;
        this.subtitle = subtitle;
        this.mimeType = mimeType;
        this.isEditable = isEditable;
        this.trackingReporter = trackingReporter;
        this.taskId = taskId;
        this.conversationId = conversationId;
        this.transcriptState = transcriptState;
        this.menuExpandedState = menuExpandedState;
        this.dialogVisibleState = dialogVisibleState;
        this.onFileAction = onFileAction;
        this.technicalReporter = technicalReporter;
        this.exportAvailableState = exportAvailableState;
        this.exportModeState = exportModeState;
        this.exportErrorState = exportErrorState;
        this.previewRepository = previewRepository;
        this.previewData = previewData;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.executionContract = executionContract;
        this.shareIntentState = shareIntentState;
        this.onClose = onClose;
        this.loadingState = loadingState;
        this.messageState = messageState;
        this.previewType = previewType;
        this.onHeaderAction = onHeaderAction;
        this.headerAlphaState = headerAlphaState;
        this.headerOffsetState = headerOffsetState;
    }

    @Override
    public Object invoke(Object action) {
        // The action argument is cast to FileViewerHeaderAction and passed last, after the
        // forty-six captured values in field order. A value of another type throws
        // ClassCastException, and the call's result is returned unchanged to whoever invoked the
        // handler.
        return FileViewerScreenKt.handleHeaderAction(shareProductRepository, shareRequest, scope, favoriteController, previewPolicy, previewSource, workspaceId, fileTransferRepository, fileId, fileName, boxScope, onDismiss, isVisible, previewUrl, this.onAction, onSelect, onEvent, title, subtitle, mimeType, isEditable, trackingReporter, taskId, conversationId, transcriptState, menuExpandedState, dialogVisibleState, onFileAction, technicalReporter, exportAvailableState, exportModeState, exportErrorState, previewRepository, previewData, sourceId, sourceName, sourceType, executionContract, shareIntentState, onClose, loadingState, messageState, previewType, onHeaderAction, headerAlphaState, headerOffsetState, (FileViewerHeaderAction) action);
    }
}
