/*
 * Connects the input area's album bridge to Android media storage and to permission, picker and
 * camera callbacks supplied by the caller. Storage queries run on the blocking dispatcher, while
 * permission requests, picking and capture go through the suspend lambdas given to the
 * constructor. The picker flow makes sure read permission is granted and then launches the picker.
 * It trims the picked list, then sends registered listeners a Remove event for each earlier
 * selection that was dropped and a Select event for each picked photo. The listener set and the
 * last seen id list are instance state shared across calls.
 */
package com.elroren.feature.chat

import android.content.Context
import android.net.Uri

import com.elroren.inputarea.AlbumInfo
import com.elroren.inputarea.AlbumNativeBridge
import com.elroren.inputarea.AlbumPhotoInfo
import com.elroren.inputarea.AlbumPhotoListResult
import com.elroren.inputarea.AlbumPhotoPickerEvent
import com.elroren.inputarea.AlbumPhotoPickerListenerHandle
import com.elroren.inputarea.AlbumPhotoPickerOptions
import com.elroren.inputarea.AlbumPhotoPickerResult
import com.elroren.inputarea.isAlbumPermissionReadable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class AndroidAlbumNativeBridge(
  private val context: Context,
  private val blockingDispatcher: CoroutineDispatcher,
  private val requestPermission: suspend () -> String,
  private val launchPicker: suspend () -> List<Uri>,
  private val capturePhoto: suspend (Int) -> AlbumPhotoInfo?,
) : AlbumNativeBridge {
  override val supportsCamera: Boolean = true

  /**
   * Insertion-ordered, so listeners are notified in registration order, and adding the same lambda
   * twice keeps only one entry.
   */
  private val listeners = linkedSetOf<(AlbumPhotoPickerEvent) -> Unit>()
  /**
   * Ids from the last call to the two-argument getPhotos, used to report whether that list
   * changed; the album-filtered overload neither reads nor writes it.
   */
  private var previousPhotoIds: List<String> = emptyList()

  override suspend fun checkReadPermission(): String {
    return context.androidAlbumPermissionState()
  }

  override suspend fun requestReadPermission(): String {
    return requestPermission()
  }

  override suspend fun getAlbums(): List<AlbumInfo> {
    return withContext(blockingDispatcher) {
      context.queryAlbumList()
    }
  }

  override suspend fun getPhotos(
    albumId: String?,
    limit: Int,
    force: Boolean,
  ): AlbumPhotoListResult {
    return withContext(blockingDispatcher) {
      val photos = context.queryRecentAlbumPhotos(
        limit = limit,
        albumId = albumId,
      )
      // hasUpdated is always true here, whatever force or earlier results were.
      AlbumPhotoListResult(
        hasUpdated = true,
        permissionState = context.androidAlbumPermissionState(),
        photos = photos,
      )
    }
  }

  override suspend fun getPhotos(limit: Int, force: Boolean): AlbumPhotoListResult {
    return withContext(blockingDispatcher) {
      val photos = context.queryRecentAlbumPhotos(limit)
      // The list counts as changed when its ids differ from the previous query.
      val photoIds = photos.map { it.id }
      // List equality is order-sensitive: previous [a,b] and new [a,b] give false, while new [b,a]
      // or [c,a,b] give true.
      val isLatests = photoIds != previousPhotoIds
      previousPhotoIds = photoIds
      AlbumPhotoListResult(
        hasUpdated = isLatests,
        permissionState = context.androidAlbumPermissionState(),
        photos = photos,
      )
    }
  }

  override suspend fun getPhoto(photoId: String, quality: Int): AlbumPhotoInfo {
    return withContext(blockingDispatcher) {
      val uri = Uri.parse(photoId)
      // Photo ids are parsed as URIs, and an unreadable photo throws IllegalStateException instead
      // of returning null.
      context.readAlbumPhoto(uri) ?: error("Selected photo is unavailable: $photoId")
    }
  }

  override suspend fun showPhotoPicker(options: AlbumPhotoPickerOptions): AlbumPhotoPickerResult {
    val currentPermission = checkReadPermission()
    // Permission is requested only when the current state is not readable.
    val permission = if (isAlbumPermissionReadable(currentPermission)) {
      currentPermission
    } else {
      requestReadPermission()
    }
    if (!isAlbumPermissionReadable(permission)) {
      return AlbumPhotoPickerResult(cancelled = true)
    }

    val pickedUris = launchPicker()
    if (pickedUris.isEmpty()) {
      return AlbumPhotoPickerResult(cancelled = true)
    }
    // If maxSelection is 2 and 5 photos were picked, only the first two are kept; a negative
    // maxSelection becomes 0, which keeps none but still leads to cancelled = false.
    val selectedUris = pickedUris.take(options.maxSelection.coerceAtLeast(0))

    val selectedIds = selectedUris.mapTo(linkedSetOf()) { it.toString() }
    // Each earlier selection missing from this pick gets a Remove event carrying only its id; for
    // example, selectedIds [x,y] with pick [y] removes x.
    options.selectedIds
      .filterNot { it in selectedIds }
      .forEach { removedId ->
        listeners.toList().forEach { listener ->
          listener(
            AlbumPhotoPickerEvent.Remove(
              pickerId = options.pickerId,
              photo = AlbumPhotoInfo(id = removedId),
            ),
          )
        }
      }

    val photos = selectedUris.map { uri ->
      val photo = withContext(blockingDispatcher) {
        // If metadata cannot be queried, the fallback uses the URI string as both id and preview.
        context.queryAlbumPhoto(uri) ?: AlbumPhotoInfo(id = uri.toString(), previewUri = uri.toString())
      }
      // Iterating a copy lets a listener remove itself during the callback without disturbing the
      // loop.
      listeners.toList().forEach { listener ->
        listener(
          AlbumPhotoPickerEvent.Select(
            pickerId = options.pickerId,
            photo = photo,
          ),
        )
      }
      photo
    }
    return AlbumPhotoPickerResult(cancelled = false, selectedPhotos = photos)
  }

  override suspend fun addPhotoPickerListener(
    listener: (AlbumPhotoPickerEvent) -> Unit,
  ): AlbumPhotoPickerListenerHandle {
    listeners += listener
    return object : AlbumPhotoPickerListenerHandle {
      /**
       * Removes exactly this lambda; calling remove again has no effect.
       */
      override fun remove() { listeners -= listener }
    }
  }

  override suspend fun takePhoto(quality: Int): AlbumPhotoInfo? {
    return capturePhoto(quality)
  }
}
