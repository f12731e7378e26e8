/*
 * Declares the suspend operations behind the files screen: loading the root, folders and
 * favorites, and managing favorite tags. It also covers downloads, archiving, favoriting, picking
 * and removing favorites. Every operation except resolveListeningMeetingFile returns a Result for
 * the caller to unwrap. Folder loading and archiving take the already loaded page data together
 * with a group.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

interface FilesScreenActor {
  suspend fun loadRoot(): Result<FilesPageData>

  suspend fun loadFolder(page: FilesPageData, group: FilesGroup): Result<FileGroupItem>

  suspend fun loadFavorites(tab: FavoriteTabKey, cursor: String?): Result<FavoriteSearchPage>

  suspend fun loadFavoriteTags(): Result<List<FavoriteTagItem>>

  suspend fun getFavoriteTagContentCount(tagId: String): Result<Int>

  suspend fun saveFavoriteTag(
    editingTagId: String?,
    name: String,
    description: String,
  ): Result<FavoriteTagItem?>

  suspend fun deleteFavoriteTag(tagId: String): Result<Unit>

  suspend fun downloadFile(document: FilesDocument): Result<Unit>

  suspend fun downloadFavorite(favorite: FilesFavorite): Result<Unit>

  suspend fun archiveAndDownload(page: FilesPageData, group: FilesGroup): Result<Unit>

  suspend fun toggleFileFavorite(document: FilesDocument): Result<FavoriteFileStatus>

  suspend fun addTextFavorite(text: String): Result<Unit>

  /**
   * The caller supplies onPicked as a suspend callback. The outcome type says what happened to the
   * pick.
   */
  suspend fun pickAndAddFavorite(
    kind: FilesFavoritePickKind,
    onPicked: suspend () -> Unit,
  ): Result<FilesPickFavoriteOutcome>

  suspend fun updateFavoriteTags(favoriteId: String, tagIds: List<String>): Result<Unit>

  suspend fun deleteFavorite(favoriteId: String): Result<Unit>

  suspend fun deleteFavorites(favoriteIds: List<String>): Result<Unit>

  /**
   * Unlike the other members, this returns its resolution type directly instead of wrapping it in
   * a Result.
   */
  suspend fun resolveListeningMeetingFile(
    document: FilesDocument,
  ): ListeningMeetingFileResolution
}
