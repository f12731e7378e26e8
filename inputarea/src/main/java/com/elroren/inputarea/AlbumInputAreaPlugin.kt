/*
 * Connects the device album to the input area. The slots it registers only dispatch custom
 * actions, and the listener that init installs turns those actions into openPicker or takePhoto
 * runs on the plugin's own scope. So the tiles do nothing until init has run, and dispose cancels
 * any picker still running. openPicker either calls pickImages or runs a picker session, which it
 * stores in mutable fields together with a picker id; that id lets handlePhotoPickerEvent drop
 * events from older pickers. Every path into the draft builds its attachments through
 * createAttachment, which applies beforeSelectedFiles and the size limit.
 */
package com.elroren.inputarea

import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Photos from the device album. With a [dataSource] the add panel shows the recent-photo grid (a tap
 * toggles a photo in the draft's attachments), the image picker is the platform's photo picker
 * session, and the camera tile takes a photo; without one, [pickImages] picks images for the draft.
 * Album attachments carry their photo id, so the grid and the picker show which are selected; at
 * most [maxAttachments] attachments stay in the draft.
 */
class AlbumInputAreaPlugin(
    private val pickImages: suspend (List<InputAttachment>, Int) -> List<InputAttachment> = { _, _ -> emptyList() },
    val dataSource: NativeAlbumDataSource? = null,
    private val useSystemPhotoPicker: Boolean = false,
    private val maxAttachments: Int = DefaultAlbumPickerMaxSelection,
    private val maxImageSizeBytes: Long = MaxAlbumImageSize,
    private val ensureAlbumPermission: (suspend () -> Boolean)? = null,
    private val beforeSelectedFiles: (suspend (AlbumPhotoInfo) -> AlbumPhotoInfo)? = null,
) : InputAreaPlugin {
    override val id: String = ID

    override val renderers: List<InputAreaPluginRenderer.Slot> = buildList {
        // The grid slot is added only when a data source exists and the system photo picker is
        // off; otherwise only the action tiles remain.
        dataSource?.takeIf { !useSystemPhotoPicker }?.let { source ->
            add(
                InputAreaPluginRenderer.Slot(
                    id = "album.panel-content",
                    position = InputAreaPluginPosition.AddPanelContent,
                    content = { model ->
                        AlbumPanelContent(model = model, plugin = this@AlbumInputAreaPlugin, dataSource = source, limit = DefaultAlbumPhotoLimit)
                    },
                ),
            )
        }
        // The image tile is always added, and order 10 puts it before the camera tile's 11.
        add(
            InputAreaPluginRenderer.Slot(
                id = "album.panel-action",
                position = InputAreaPluginPosition.AddPanelActions,
                order = 10,
                content = { AddPanelActionTile(icon = CozeIcons.image, label = "图片", onClick = { openPickerAction(this) }) },
            ),
        )
        // This is driven by showsCameraAction alone; takePhoto still checks supportsCamera on its
        // own.
        if (dataSource?.showsCameraAction == true) {
            add(
                InputAreaPluginRenderer.Slot(
                    id = "album.camera-action",
                    position = InputAreaPluginPosition.AddPanelActions,
                    order = 11,
                    content = { AddPanelActionTile(icon = CozeIcons.camera, label = "拍照", onClick = { openCameraAction(this) }) },
                ),
            )
        }
    }

    // Created by init and cancelled by dispose, so it is null before init and after dispose.
    private var scope: CoroutineScope? = null
    // The running picker's session; it is set when a picker opens and cleared together with
    // pickerId.
    private var session: AlbumPickerSession? = null
    private var pickerId: String? = null
    // It only grows, so each opened picker gets a new id, such as album-picker-1 and then
    // album-picker-2.
    private var pickerCounter = 0

    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps one failed launch from cancelling the scope, which would stop later
        // picker or camera launches.
        val pluginScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = pluginScope
        model.addDisposer(model.on("action") { payload ->
            when (((payload as? ActionPayload)?.action as? InputAreaAction.Custom)?.id) {
                "attachment.image-picker.open" -> pluginScope.launch { openPicker(model) }
                "attachment.camera.open" -> pluginScope.launch { takePhoto(model) }
            }
            // The listener returns null for every action, including the two it handles.
            null
        })
    }

    override fun dispose() {
        scope?.cancel()
        scope = null
        session = null
        pickerId = null
    }

    suspend fun openPickerAction(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom("attachment.image-picker.open"))
    }

    suspend fun openCameraAction(model: InputAreaModel) {
        model.dispatch(InputAreaAction.Custom("attachment.camera.open"))
    }

    /** Opens the photo picker; the photos confirmed there replace the draft's album photos. */
    suspend fun openPicker(model: InputAreaModel) {
        // Only an explicit false stops here; with no permission callback the picker still opens.
        if (ensureAlbumPermission?.invoke() == false) return
        closeActivePanel(model)
        val source = dataSource
        if (source == null) {
            val attachments = model.state.value.draft.attachments
            // Asks only for the remaining room: with maxAttachments 9 and 3 attached, pickImages
            // is asked for 6, and the picked images are appended after the existing ones.
            runCatching { pickImages(attachments, maxAttachments - attachments.size) }
                .onSuccess { picked ->
                    if (picked.isNotEmpty()) model.dispatch(InputAreaAction.AttachmentsSet(attachments + picked))
                }
                .onFailure { error -> model.emit(AlbumInputAreaPluginEventType.Error, AlbumErrorPayload(error, "picker")) }
            return
        }
        // The session starts from the draft's current attachments, so photos already attached show
        // as selected in the picker.
        val currentSession = createAlbumPickerSession(model.state.value.draft.attachments)
        val id = "album-picker-${++pickerCounter}"
        session = currentSession
        pickerId = id
        // If registering the listener throws, the picker still opens, but live select and remove
        // events are not applied; only the final result counts.
        val listener = runCatching { source.addPhotoPickerListener(::handlePhotoPickerEvent) }.getOrNull()
        try {
            model.emit(AlbumInputAreaPluginEventType.PickerOpen, AlbumPickerOpenPayload(id, getPickerSelectedPhotoIds(currentSession)))
            val result = source.showPhotoPicker(
                AlbumPhotoPickerOptions(
                    maxSelection = maxAttachments,
                    quality = DefaultAlbumImageQuality,
                    selectedIds = getPickerSelectedPhotoIds(currentSession),
                    pickerId = id,
                ),
            )
            // A cancelled picker returns before commit, and the finally block still removes the
            // listener and clears the session.
            if (result.cancelled) return
            // The final selection is replayed into the session as Select events, so photos whose
            // live events never arrived are included too.
            result.selectedPhotos.forEach { photo ->
                applyPhotoPickerEvent(currentSession, AlbumPhotoPickerEvent.Select(id, photo))
            }
            // createPickerAttachment reads the session field, which still holds this session here
            // because clearing waits for the finally block.
            val committed = commitAlbumPickerSession(
                model = model,
                session = currentSession,
                selectedPhotoIds = getPickerSelectedPhotoIds(currentSession),
                maxSelection = maxAttachments,
                onLimitExceeded = { InputAreaToast.error("最多选择 $maxAttachments 个附件") },
                createAttachment = ::createPickerAttachment,
            )
            model.emit(AlbumInputAreaPluginEventType.Commit, AlbumCommitPayload(committed))
        } catch (error: Throwable) {
            model.emit(AlbumInputAreaPluginEventType.Error, AlbumErrorPayload(error, "picker"))
        } finally {
            listener?.remove()
            // Cleared only if no later openPicker has replaced the id, so an older picker that
            // finishes late does not wipe out a newer session.
            if (pickerId == id) {
                session = null
                pickerId = null
            }
        }
    }

    /** Applies a select or remove that the running picker reports. */
    fun handlePhotoPickerEvent(event: AlbumPhotoPickerEvent) {
        // Ignores events when no picker is running or when an event carries another picker's id.
        val currentSession = session ?: return
        if (event.pickerId != pickerId) return
        applyPhotoPickerEvent(currentSession, event)
    }

    /** The attachment for a photo chosen in the picker, from the photo the session or the album holds. */
    suspend fun createPickerAttachment(photoId: String): InputAttachment {
        // Falls back in order: the photo held by the session, then a fresh fetch from the data
        // source, then a photo with only its id.
        val photo = session?.selectedPhotos?.get(photoId)
            ?: dataSource?.getPhoto(photoId, DefaultAlbumImageQuality)
            ?: AlbumPhotoInfo(id = photoId)
        return createAttachment(photo)
    }

    /** Adds the photo to the draft's attachments, or removes it when it is there already. */
    suspend fun togglePhoto(model: InputAreaModel, photo: AlbumPhotoInfo) {
        val attachments = model.state.value.draft.attachments
        // Every attachment with this photo id is removed, duplicates included.
        val existing = attachments.filter { isAlbumPhotoAttachment(it, photo.id) }
        if (existing.isNotEmpty()) {
            model.dispatch(InputAreaAction.AttachmentsSet(attachments - existing.toSet()))
            model.emit(AlbumInputAreaPluginEventType.PhotoRemove, AlbumPhotoRemovePayload(photo.id))
            return
        }
        // The limit is checked only when adding, so removing still works at or above the limit.
        if (attachments.size >= maxAttachments) {
            InputAreaToast.error("最多选择 $maxAttachments 个附件")
            return
        }
        val attachment = createAttachment(photo)
        model.dispatch(InputAreaAction.AttachmentsSet(attachments + attachment))
        // PhotoSelect is emitted after the draft update and carries both the attachment and the
        // source photo.
        model.emit(AlbumInputAreaPluginEventType.PhotoSelect, AlbumPhotoSelectPayload(attachment, photo))
    }

    /** Takes a photo with the camera and adds it to the draft. */
    suspend fun takePhoto(model: InputAreaModel) {
        val source = dataSource ?: return
        // Returns silently without a data source or camera support; no event is emitted.
        if (!source.supportsCamera) return
        closeActivePanel(model)
        val photo = runCatching { source.takePhoto(DefaultAlbumImageQuality) }
            .onFailure { error -> model.emit(AlbumInputAreaPluginEventType.Error, AlbumErrorPayload(error, "camera")) }
            .getOrNull() ?: return
        togglePhoto(model, photo)
    }

    /** Closes the add panel that shows the album. */
    suspend fun closeAppPicker(model: InputAreaModel) {
        closeActivePanel(model)
    }

    private suspend fun createAttachment(photo: AlbumPhotoInfo): InputAttachment {
        // The size check runs on the photo that beforeSelectedFiles returns, not on the original.
        val prepared = beforeSelectedFiles?.invoke(photo) ?: photo
        // Too-large photos are still attached but carry an issue. The message rounds the limit
        // down to whole MB: 20971520 bytes shows as 20, and a 15.5 MB limit would show as 15.
        val issue = if (prepared.size > maxImageSizeBytes) {
            AlbumPhotoAttachmentIssue(
                message = "图片大小超过 ${maxImageSizeBytes / 1024 / 1024}MB",
                displayMessage = "图片过大",
            )
        } else {
            null
        }
        return createAlbumPhotoAttachment(prepared, issue)
    }

    companion object {
        const val ID = "album"
    }
}
