/*
 * Declares the operations a chat files panel needs: loading a page per tab, opening a folder,
 * searching, archiving, toggling favorites and resolving a listening meeting file. The suspending
 * calls report failure through Result, while canArchive is a plain synchronous check.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

interface ChatFilesPanelActor {
    suspend fun loadPage(tab: ChatFilesTab): Result<FilesPageData>
    suspend fun loadFolder(tab: ChatFilesTab, group: FileGroupItem): Result<FileGroupItem>
    suspend fun search(tab: ChatFilesTab, page: FilesPageData?, query: String): Result<List<FileDocumentItem>>
    suspend fun archive(folder: FileGroupItem): Result<Unit>
    suspend fun toggleFavorite(document: FileDocumentItem): Result<Boolean>
    suspend fun resolveListeningMeetingFile(document: FileDocumentItem): ListeningMeetingFileResolution
    fun canArchive(folder: FileGroupItem): Boolean
}
