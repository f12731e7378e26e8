/*
 * Holds the two string keys that name file-reference insert and remove events.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

/**
 * 文件引用事件类型：插入 / 删除
 */
object FileReferenceInputAreaPluginEventType {
    const val Insert = "file-reference.insert"
    const val Remove = "file-reference.remove"
}
