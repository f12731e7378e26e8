/*
 * Holds the immutable state of a tabbed files panel. Loaded pages, loading flags, errors and
 * folder navigation stacks are kept per tab, so switching tabs keeps each tab's data. The computed
 * properties read only the active tab's entries.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

data class ChatFilesPanelUiState(
    val activeTab: ChatFilesTab = ChatFilesTab.Work,
    val pages: Map<ChatFilesTab, FilesPageData> = emptyMap(),
    val loadingTabs: Set<ChatFilesTab> = emptySet(),
    val errors: Map<ChatFilesTab, String> = emptyMap(),
    val folderStacks: Map<ChatFilesTab, List<FileGroupItem>> = emptyMap(),
    val loadingFolderId: String? = null,
    val preview: FileDocumentItem? = null,
    val itemMenu: FileDocumentItem? = null,
    val folderMenu: FileGroupItem? = null,
    val favoriteMutating: Boolean = false,
    val query: String = "",
    val searchResults: List<FileDocumentItem> = emptyList(),
    val searchLoading: Boolean = false,
    val searchError: String? = null,
    val archiving: Boolean = false,
) {
    val page: FilesPageData? get() = pages[activeTab]
    /**
     * A tab with no entry yields an empty list rather than null.
     */
    val folderStack: List<FileGroupItem> get() = folderStacks[activeTab].orEmpty()
    /**
     * The open folder is the stack's last element. It is null when the active tab's stack is
     * missing or empty.
     */
    val currentFolder: FileGroupItem? get() = folderStack.lastOrNull()
}
