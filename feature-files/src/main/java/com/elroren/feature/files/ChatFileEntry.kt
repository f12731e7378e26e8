/*
 * Wraps either a folder group item or a document item as one sealed entry.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

sealed interface ChatFileEntry {
    data class Folder(val value: FileGroupItem) : ChatFileEntry
    data class Document(val value: FileDocumentItem) : ChatFileEntry
}
