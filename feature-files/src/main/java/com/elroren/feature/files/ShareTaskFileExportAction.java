/*
 * Binds one task file to a coroutine scope, the share actions, and the loading, error, export mode
 * and dialog state holders. On each invocation, it forwards them with the chosen
 * FilePresentationExportMode to ShareTaskFilesPageKt.exportPresentationAsPptx.
 */
package com.elroren.feature.files;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.file.FilePresentationExportMode;
import com.elroren.domain.task.TaskFile;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ShareTaskFileExportAction implements Function1 {
    public final TaskFile taskFile;
    public final CoroutineScope scope;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState exportModeState;
    public final ShareTaskFileActions actions;
    public final MutableState dialogState;

    public ShareTaskFileExportAction(TaskFile taskFile, CoroutineScope scope, MutableState loadingState, MutableState errorState, MutableState exportModeState, ShareTaskFileActions actions, MutableState dialogState) {
        this.taskFile = taskFile;
        this.scope = scope;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.exportModeState = exportModeState;
        this.actions = actions;
        this.dialogState = dialogState;
    }

    @Override
    public Object invoke(Object p1) {
        // The export mode arrives as Object and is cast before the call, so passing another type
        // throws ClassCastException. The state holders are shared with the caller, so changes made
        // during export are visible there.
        return ShareTaskFilesPageKt.exportPresentationAsPptx(taskFile, scope, loadingState, errorState, exportModeState, actions, dialogState, (FilePresentationExportMode) p1);
    }
}
