/*
 * Suspend function that builds an input attachment from a string via createPickerAttachment.
 */
package com.elroren.inputarea

private class PickerAttachmentCreator(
    private val plugin: AlbumInputAreaPlugin,
) : suspend (String) -> InputAttachment {
    override suspend fun invoke(value: String): InputAttachment = plugin.createPickerAttachment(value)
}
