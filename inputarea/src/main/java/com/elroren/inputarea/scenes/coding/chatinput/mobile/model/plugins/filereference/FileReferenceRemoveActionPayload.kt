package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

/**
 * 删除动作入参
 */
data class FileReferenceRemoveActionPayload(
    val segmentIds: List<String>
)
