package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem

// Lays out a list of chat file entries as a column of folder and document rows.
@Composable
fun ChatFileEntryCard(
    entries: List<ChatFileEntry>,
    onFolderClick: (FileGroupItem) -> Unit,
    onDocumentClick: (FileDocumentItem) -> Unit,
    selectedDocument: FileDocumentItem?,
    selectedGroup: FileGroupItem?,
    canDeleteDocuments: Boolean,
    canDeleteGroups: Boolean,
    onDocumentCheckedChange: (FileDocumentItem, Boolean) -> Unit,
    onGroupCheckedChange: (FileGroupItem, Boolean) -> Unit,
    onDocumentEdit: (FileDocumentItem) -> Unit,
    onDocumentRename: (FileDocumentItem) -> Unit,
    onDocumentMove: (FileDocumentItem) -> Unit,
    onGroupRename: (FileGroupItem) -> Unit,
) {
    // spacedBy adds gaps only between rows, and an empty list gives an empty column.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(driveFlatItemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every entry is composed at once in list order, with no lazy loading.
        entries.forEach { entry ->
            when (entry) {
                is ChatFileEntry.Folder -> {
                    // A folder is highlighted only when its id matches the selected group. A null
                    // selection highlights no row.
                    ChatFolderRow(
                        entry.value,
                        selectedGroup?.id == entry.value.id,
                        canDeleteGroups,
                        { onFolderClick(entry.value) },
                        { checked -> onGroupCheckedChange(entry.value, checked) },
                        { onGroupRename(entry.value) },
                    )
                }

                is ChatFileEntry.Document -> {
                    // Arguments are positional, and the edit, rename and move callbacks share one
                    // shape, so reordering them here or in the row's parameters would silently
                    // swap actions. A document is selected when its uri matches, not an id.
                    ChatDocumentRow(
                        entry.value,
                        selectedDocument?.uri == entry.value.uri,
                        canDeleteDocuments,
                        { onDocumentClick(entry.value) },
                        { checked -> onDocumentCheckedChange(entry.value, checked) },
                        { onDocumentEdit(entry.value) },
                        { onDocumentRename(entry.value) },
                        { onDocumentMove(entry.value) },
                    )
                }
            }
        }
    }
}
