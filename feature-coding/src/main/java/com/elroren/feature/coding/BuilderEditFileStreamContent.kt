/*
 * Formats an edit's old and new text into labelled sections; filePath is not part of the text.
 */
package com.elroren.feature.coding

internal data class BuilderEditFileStreamContent(
    val filePath: String,
    val oldContent: String,
    val newContent: String
) {
    /**
     * Recomputed on every read. Blank sections are skipped and trailing whitespace is trimmed,
     * e.g. old "a\n" with blank new gives "Content to replace:\na", and both blank gives an empty
     * string.
     */
    val displayText: String
        get() = buildString {
            if (oldContent.isNotBlank()) {
                append("Content to replace:\n")
                append(oldContent.trimEnd())
            }
            // The blank-line separator is added only when both sections are written.
            if (oldContent.isNotBlank() && newContent.isNotBlank()) {
                append("\n\n")
            }
            if (newContent.isNotBlank()) {
                append("New Content:\n")
                append(newContent.trimEnd())
            }
        }
}
