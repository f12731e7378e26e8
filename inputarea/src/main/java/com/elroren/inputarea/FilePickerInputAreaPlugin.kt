/*
 * Adds a file tile to the input area's add panel and runs a file-picking session when it is
 * tapped. The tile dispatches a custom action, and the listener registered in init launches
 * openPicker on a UI-dispatcher scope. openPicker gets files from the optional data source or the
 * pickFiles lambda, validates them against the current draft and the size and count limits, and
 * reports each issue. It then appends the accepted files to the draft and emits a select event. A
 * version counter and an opening flag block overlapping sessions and drop results once dispose or
 * a newer session has run.
 */
package com.elroren.inputarea

import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The default limits are 50 × 1024 × 1024 bytes for files and 10 × 1024 × 1024 bytes for images.
 */
class FilePickerInputAreaPlugin(
    private val pickFiles: suspend () -> List<InputAttachment>,
    private val label: String = "文件",
    private val maxSelection: Int = 10,
    private val maxFileSize: Long = 52_428_800L,
    private val maxImageSize: Long = 10_485_760L,
    private val dataSource: FilePickerDataSource? = null,
    private val onPanelShow: (() -> Unit)? = null,
) : InputAreaPlugin {
    override val id: String = ID

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "file-picker.panel-action",
            position = InputAreaPluginPosition.AddPanelActions,
            order = 20,
            content = {
                onPanelShow?.invoke()
                AddPanelActionTile(
                icon = CozeIcons.file,
                label = label,
                onClick = ::openPickerAction,
            )
            },
        ),
    )

    /**
     * Set while a session runs, so that repeated taps are ignored until the finally block or
     * dispose clears it.
     */
    private var pickerOpening = false
    /**
     * Created in init and cancelled in dispose, so the tile has no effect before init or after
     * dispose.
     */
    private var pickerScope: CoroutineScope? = null

    // Bumped on every open and on dispose so that results of a stale picker session are dropped.
    private var pickerVersion = 0

    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps the scope usable for later opens when one launched session fails.
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        pickerScope = scope
        model.addDisposer(model.on("action") { payload ->
            val action = (payload as? ActionPayload)?.action as? InputAreaAction.Custom
            if (action?.id == "attachment.file-picker.open") {
                scope.launch {
                    openPicker(model)
                }
            }
            null
        })
    }

    override fun dispose() {
        // A session still in flight then sees a different version, so it drops its results and
        // leaves the flag and lifecycle state as this method sets them.
        pickerVersion += 1
        pickerScope?.cancel()
        pickerScope = null
        pickerOpening = false
        InputAreaAppLifecycle.clearInterrupted()
    }

    private suspend fun openPickerAction(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom("attachment.file-picker.open"))
    }

    private suspend fun openPicker(model: InputAreaModel) {
        // A second open returns without bumping the version, so the running session stays current.
        if (pickerOpening) return
        val version = pickerVersion + 1
        pickerVersion = version
        pickerOpening = true
        // Cleared in finally only by the current session; otherwise dispose clears it.
        InputAreaAppLifecycle.setInterrupted()
        try {
            closeActivePanel(model)
            // This snapshot gives the count for the open event and the base of the final list.
            val attachmentsBefore = model.state.value.draft.attachments
            model.emit(
                "plugin.file-picker.open",
                FilePickerOpenPayload(currentAttachmentCount = attachmentsBefore.size, maxSelection = maxSelection),
            )

            val pickedFiles = dataSource?.pickFiles()
            // When there is no data source, pickedFiles is null and the lambda supplies the
            // attachments. Example ids: name a.png with path /tmp/a.png gives
            // file-picker-validation-a.png-/tmp/a.png.
            val attachments = pickedFiles?.map { file ->
                val idPrefix = "file-picker-validation"
                InputAttachment(
                    id = "$idPrefix-${file.name}-${file.path}",
                    kind = if (isImageFileByNameOrMimeType(file.name, file.mimeType)) {
                        InputAttachmentKind.Image
                    } else {
                        InputAttachmentKind.File
                    },
                    name = file.name,
                    status = InputAttachmentStatus.Local,
                    size = file.size,
                    mimeType = file.mimeType,
                    source = file.source ?: file.blob,
                    meta = mapOf("localPath" to file.path),
                )
            } ?: pickFiles()
            // The return still runs the finally block.
            if (version != pickerVersion || attachments.isEmpty()) return

            val validation = validateFilePickerAttachments(
                currentAttachments = attachmentsBefore,
                files = attachments,
                maxFileSize = maxFileSize,
                maxImageSize = maxImageSize,
                maxSelection = maxSelection,
            )
            validation.issues.forEach { issue ->
                InputAreaToast.error(issue.message)
                model.emit(
                    "plugin.file-picker.error",
                    FilePickerErrorPayload(error = issue, phase = "validate"),
                )
            }
            runCatching {
                // The indexes map back into the picked list by position. For example, with three
                // files where the second fails, the result is [0, 2].
                val selectedIndexes = validation.files.indices.filter { index -> validation.files[index].issue == null }
                val selectedFiles = if (pickedFiles != null) {
                    // pickedFiles is non-null only when dataSource was set. Only the accepted
                    // files are hydrated.
                    dataSource!!.hydrateFiles(selectedIndexes.map { index -> pickedFiles[index] })
                } else {
                    // The path falls back from the localPath meta to the uri, then to an empty
                    // string.
                    selectedIndexes.map { index ->
                        val picked = attachments[index]
                        FilePickerFile(
                            source = picked.source ?: picked,
                            path = picked.meta["localPath"] as? String ?: picked.uri ?: "",
                            name = picked.name,
                            mimeType = picked.mimeType ?: "",
                            size = picked.size ?: 0L,
                        )
                    }
                }
                val selectedAfter = if (pickedFiles != null) {
                    selectedFiles.map(::createFilePickerAttachment)
                } else {
                    selectedIndexes.map { index -> attachments[index] }
                }
                // runCatching is inline, so this returns from openPicker itself.
                if (version != pickerVersion || selectedAfter.isEmpty()) return
                // Replaces the draft attachments with the snapshot plus the new ones.
                model.dispatch(InputAreaAction.AttachmentsSet(attachmentsBefore + selectedAfter))

                model.emit(
                    "plugin.file-picker.file.select",
                    FilePickerFileSelectPayload(
                        attachments = selectedAfter,
                        files = selectedFiles,
                    ),
                )
            }.onFailure { error ->
                if (version == pickerVersion) {
                    // Failures in hydrating or dispatching are reported only for the current
                    // session.
                    model.emit("plugin.file-picker.error", FilePickerErrorPayload(error = error, phase = "select"))
                }
            }
        } catch (error: Throwable) {
            if (version == pickerVersion) {
                // Failures while picking, or before validation, are reported with the picker
                // phase.
                model.emit("plugin.file-picker.error", FilePickerErrorPayload(error = error, phase = "picker"))
            }
        } finally {
            if (version == pickerVersion) {
                pickerOpening = false
                InputAreaAppLifecycle.clearInterrupted()
            }
        }
    }

    companion object {
        const val ID = "file-picker"
    }
}
