/*
 * Picker state: initial attachments, insertion-ordered selected ids, and a mutable string-keyed
 * photo map.
 */
package com.elroren.inputarea

data class AlbumPickerSession(
    val initialAttachments: List<InputAttachment>,
    val selectedPhotoIds: LinkedHashSet<String>,
    val selectedPhotos: MutableMap<String, AlbumPhotoInfo>,
)
