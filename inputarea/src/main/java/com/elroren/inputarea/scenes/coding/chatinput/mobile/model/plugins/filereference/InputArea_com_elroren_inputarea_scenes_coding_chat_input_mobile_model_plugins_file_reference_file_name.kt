@file:JvmName("InputArea_com_elroren_inputarea_scenes_coding_chat_input_mobile_model_plugins_file_reference_file_name")

package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

private const val FileNameEllipsis = "..."

// Shortens the base name only; the extension after the last dot is kept as is.
fun ellipsisFileReferenceName(fileName: String): String {
    if (fileName.isEmpty()) {
        return fileName
    }
    val lastDotIndex = fileName.lastIndexOf('.')
    // With no dot, or only a leading dot as in ".env", the whole name is shortened.
    if (lastDotIndex <= 0) {
        return ellipsisFileReferenceText(fileName)
    }

    val baseName = fileName.substring(0, lastDotIndex)
    val extension = fileName.substring(lastDotIndex)
    return ellipsisFileReferenceText(baseName) + extension
}

// Keeps the head and tail of the text; text with Latin letters keeps a longer tail.
private fun ellipsisFileReferenceText(text: String): String {
    val hasLetter = text.any { it in 'a'..'z' || it in 'A'..'Z' }
    val headLength = 4
    val tailLength = if (hasLetter) 8 else 4
    // Example: "abcdefghijklmnopq" has letters and 17 chars, above 4+8+3=15, so it becomes
    // "abcd...jklmnopq".
    if (text.length <= headLength + tailLength + FileNameEllipsis.length) {
        return text
    }
    return text.take(headLength) + FileNameEllipsis + text.takeLast(tailLength)
}
