/*
 * Tracks an album photo picker's selection and writes it back into the input area's attachments.
 * createAlbumPickerSession seeds an insertion-ordered id set from album attachments already
 * present. applyPhotoPickerEvent adds or removes ids as picker events arrive, and
 * getPickerSelectedPhotoIds copies them out as a list. commitAlbumPickerSession caps that list and
 * replaces the model's album attachments, reusing the session's initial ones. The panel helpers
 * close whatever panel is open and detect when the add panel has closed.
 */
package com.elroren.inputarea

fun createAlbumPickerSession(
    initialAttachments: List<InputAttachment>,
): AlbumPickerSession {

    val initialPhotoIds = initialAttachments
        .mapNotNull(::getAlbumPhotoAttachmentId)
        .filter(String::isNotEmpty)

    return AlbumPickerSession(
        initialAttachments = initialAttachments,
        selectedPhotoIds = linkedSetOf<String>().apply {
            addAll(initialPhotoIds)
        },
        selectedPhotos = mutableMapOf(),
    )
}

fun applyPhotoPickerEvent(
    session: AlbumPickerSession,

    event: AlbumPhotoPickerEvent,
) {
    when (event) {
        is AlbumPhotoPickerEvent.Select -> {
            session.selectedPhotoIds += event.photo.id
            session.selectedPhotos[event.photo.id] = event.photo
        }

        is AlbumPhotoPickerEvent.Remove -> {
            // Only the id is dropped; the photo stays in selectedPhotos.
            session.selectedPhotoIds -= event.photo.id
        }
    }
}

fun getPickerSelectedPhotoIds(
    session: AlbumPickerSession,
): List<String> {
    return session.selectedPhotoIds.toList()
}

suspend fun commitAlbumPickerSession(
    model: InputAreaModel,
    session: AlbumPickerSession,

    selectedPhotoIds: List<String>,

    maxSelection: Int,

    onLimitExceeded: () -> Unit,

    createAttachment: suspend (String) -> InputAttachment,
): List<InputAttachment> {
    val state = model.state.value

    // 1. 保留非图库 attachments
    val nonAlbumAttachments = state.draft.attachments.filter { attachment ->

        getAlbumPhotoAttachmentId(attachment) == null
    }

    // 2. 拿到最终确认的 photoIds

    val uniquePhotoIds = selectedPhotoIds
        .distinct()
        .filter(String::isNotEmpty)

    // Album slots are what remains after non-album items, floored at zero: maxSelection 9 with 3
    // other attachments leaves 6.
    val maxAlbumCount = maxOf(
        maxSelection - nonAlbumAttachments.size,
        0,
    )

    // Keeps the first ids in list order; dropping any calls onLimitExceeded once.
    val accepted = uniquePhotoIds.take(maxAlbumCount)
    if (accepted.size < uniquePhotoIds.size) {
        onLimitExceeded()
    }

    // 3. 如果 photoId 在 initialAttachments 里,复用旧 attachment;否则新建
    val initialAlbumMap = session.initialAttachments
        .mapNotNull { attachment ->
            getAlbumPhotoAttachmentId(attachment)?.let { photoId -> photoId to attachment }
        }
        .toMap()

    // Ids already present when the session began reuse their earlier attachment; only new ids call
    // createAttachment.
    val nextAlbumAttachments = accepted.map { photoId ->

        initialAlbumMap[photoId] ?: createAttachment(photoId)
    }

    // 4. 替换 attachments 全集:非图库项在前,图库项在后
    model.dispatch(
        InputAreaAction.AttachmentsSet(
            attachments = nonAlbumAttachments + nextAlbumAttachments,
        ),
    )

    return nextAlbumAttachments
}

suspend fun closeActivePanel(model: InputAreaModel) {
    val ui = model.state.value.ui

    // Nothing is dispatched when neither the attachment panel nor any other panel is open.
    if (!ui.attachmentPanelOpen && ui.activePanelId == null) {
        return
    }

    model.dispatch(

        InputAreaAction.Custom(

            id = "attachments.add-panel.close",
        ),
    )

    model.dispatch(
        InputAreaAction.PanelClose,
    )
}

fun wasAddPanelClosed(
    ui: InputAreaUiState,
    previousUi: InputAreaUiState,
): Boolean {
    // True only on a transition: the add panel, by flag or by id, was open before and is shut now.
    val wasOpen: Boolean = previousUi.attachmentPanelOpen || previousUi.activePanelId == "input-area.add"
    val isClosed: Boolean = !ui.attachmentPanelOpen && ui.activePanelId != "input-area.add"
    return wasOpen && isClosed
}
