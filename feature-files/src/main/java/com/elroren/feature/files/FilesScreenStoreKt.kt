/*
 * Wraps suspend work in a Result without swallowing coroutine cancellation, and checks whether the
 * operation tied to the open overlay is still running.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

/**
 * Returns success with the block's value or failure with any other thrown error; cancellation is
 * rethrown so the coroutine still stops.
 */
private suspend fun <T> resultPreservingCancellation(block: suspend () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (cause: CancellationException) {
    throw cause
  } catch (throwable: Throwable) {
    Result.failure(throwable)
  }

/**
 * Rethrows a failure that is a coroutine cancellation; any other success or failure comes back as
 * the same Result.
 */
internal fun <T> Result<T>.propagateCancellation(): Result<T> {
  val failure = exceptionOrNull()
  if (failure is kotlinx.coroutines.CancellationException) {
    throw failure
  }
  return this
}

/**
 * True while the open overlay's own operation is in progress, e.g. FileActions for document 7
 * blocks only while FileAction(7) is in operations; three favorite overlays share FavoriteAction,
 * and no overlay gives false.
 */
internal fun FilesScreenUiState.hasBlockingOverlayOperation(): Boolean =
  when (val activeOverlay = overlay) {
    FilesScreenOverlay.AddFavorite ->
      FilesScreenOperation.AddFavorite in operations

    is FilesScreenOverlay.FileActions -> {
      val target = activeOverlay.document
      FilesScreenOperation.FileAction(target.id) in operations
    }

    is FilesScreenOverlay.FavoriteActions ->
      FilesScreenOperation.FavoriteAction(activeOverlay.favoriteId) in operations

    is FilesScreenOverlay.EditFavoriteTags ->
      FilesScreenOperation.FavoriteAction(activeOverlay.favoriteId) in operations

    is FilesScreenOverlay.ConfirmFavoriteDelete ->
      FilesScreenOperation.FavoriteAction(activeOverlay.favoriteId) in operations

    FilesScreenOverlay.ConfirmBatchFavoriteDelete ->
      FilesScreenOperation.BatchFavoriteDelete in operations

    is FilesScreenOverlay.EditTag ->
      FilesScreenOperation.SaveFavoriteTag in operations

    is FilesScreenOverlay.ConfirmTagDelete ->
      FilesScreenOperation.DeleteFavoriteTag(activeOverlay.tagId) in operations

    is FilesScreenOverlay.TagActions ->
      operations.any { operation ->
        operation is FilesScreenOperation.CheckFavoriteTag && operation.tagId == activeOverlay.tagId ||
          operation is FilesScreenOperation.DeleteFavoriteTag && operation.tagId == activeOverlay.tagId
      }

    null -> false
  }
