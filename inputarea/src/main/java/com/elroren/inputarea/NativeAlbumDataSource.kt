/*
 * Wraps an album bridge so that photo and album queries first check read permission, and keeps a
 * recent-photo cache in the companion object that every instance in the process shares.
 * Recent-photo requests are deduplicated: the first caller, under the mutex, creates a pending
 * deferred and runs the load, while later callers await that same deferred. A load tries the
 * bridge query with the flag false, then falls back to the cache, and only then repeats the query
 * with the flag true. Every bridge result is narrowed to displayable photos and tagged with the
 * permission status used.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NativeAlbumDataSource(
    private val bridge: AlbumNativeBridge,
    private val exposeCameraAction: Boolean = false
) {
    val supportsCamera: Boolean
        get() = bridge.supportsCamera

    val showsCameraAction: Boolean
        get() = exposeCameraAction && bridge.supportsCamera

    suspend fun checkReadPermission(): String = bridge.checkReadPermission()

    suspend fun requestReadPermission(): String = bridge.requestReadPermission()

    /**
     * Prompts only when the checked status is not readable, and returns whichever status is
     * current afterwards.
     */
    suspend fun ensureReadPermission(): String {
        val status = checkReadPermission()
        return if (isAlbumPermissionReadable(status)) status else requestReadPermission()
    }

    val cachedRecentPhotos: List<AlbumPhotoInfo>
        get() = cacheState.cachedPhotos

    /**
     * Never prompts for permission; an unreadable status gives a false result with an empty list,
     * with no cached photos.
     */
    suspend fun getRecentPhotosIfPermitted(limit: Int): AlbumPhotoListResult {
        val status = checkReadPermission()
        if (!isAlbumPermissionReadable(status)) {
            return AlbumPhotoListResult(false, status, emptyList())
        }
        return getRecentPhotos(limit)
    }

    suspend fun getAlbums(): List<AlbumInfo> {
        val status = ensureReadPermission()
        if (!isAlbumPermissionReadable(status)) {
            return emptyList()
        }
        return bridge.getAlbums()
    }

    suspend fun getPhotos(albumId: String?, limit: Int): AlbumPhotoListResult {
        // A null album id takes the shared recent-photo path, so its cache and deduplication apply
        // here too.
        if (albumId == null) {
            return getRecentPhotos(limit)
        }
        val status = ensureReadPermission()
        if (!isAlbumPermissionReadable(status)) {
            return AlbumPhotoListResult(false, status, emptyList())
        }
        val result = bridge.getPhotos(albumId, limit, false)
        return result.displayable(permission = status)
    }

    // Concurrent callers share a single in-flight load through the pending deferred.
    suspend fun getRecentPhotos(limit: Int): AlbumPhotoListResult {
        var shouldLoad = false
        var request: CompletableDeferred<AlbumPhotoListResult>
        cacheState.mutex.withLock {
            request = cacheState.pending ?: CompletableDeferred<AlbumPhotoListResult>().also { pending ->
                cacheState.pending = pending
                shouldLoad = true
            }
        }

        // A waiter gets the result loaded with the first caller's limit, not its own.
        if (!shouldLoad) {
            return request.await()
        }

        // Completing the deferred in both branches releases every waiter with the same result or
        // the same error, including cancellation.
        return try {
            val result = loadRecentPhotos(limit)
            request.complete(result)
            result
        } catch (error: Throwable) {
            request.completeExceptionally(error)
            throw error
        } finally {
            // NonCancellable makes sure the pending slot is cleared even when the loader is
            // cancelled; the identity check leaves a newer deferred untouched, for example one
            // created after resetCacheForTest cleared the slot.
            withContext(NonCancellable) {
                cacheState.mutex.withLock {
                    if (cacheState.pending === request) {
                        cacheState.pending = null
                    }
                }
            }
        }
    }

    private suspend fun loadRecentPhotos(limit: Int): AlbumPhotoListResult {
        val status = ensureReadPermission()
        if (!isAlbumPermissionReadable(status)) {
            // Without permission, any cached photos are still returned, but with the false flag.
            return AlbumPhotoListResult(false, status, cacheState.cachedPhotos)
        }

        val quick = bridge.getPhotos(limit, false).displayable(status)
        if (quick.photos.isNotEmpty()) {
            return quick.copy(photos = updateCache(quick.photos))
        }
        // An empty query result does not overwrite a nonempty cache; the cached list is returned
        // with this call's permission status.
        if (cacheState.cachedPhotos.isNotEmpty()) {
            return quick.copy(photos = cacheState.cachedPhotos)
        }

        // Reached only when both the first query and the cache are empty.
        return bridge.getPhotos(limit, true).displayable(status).let { enriched ->
            enriched.copy(photos = updateCache(enriched.photos))
        }
    }

    // An empty result only replaces the cache when the cache is empty as well.
    private suspend fun updateCache(photos: List<AlbumPhotoInfo>): List<AlbumPhotoInfo> =
        cacheState.mutex.withLock {
            // If the cache holds 3 photos and the new list is empty, the cache keeps the 3 and
            // those 3 are returned.
            if (photos.isNotEmpty() || cacheState.cachedPhotos.isEmpty()) {
                cacheState.cachedPhotos = photos
            }
            cacheState.cachedPhotos
        }

    // Keeps only photos that have either data or a preview URI to show.
    private fun AlbumPhotoListResult.displayable(permission: String): AlbumPhotoListResult {
        val displayable = photos.filter { it.data.isNotBlank() || !it.previewUri.isNullOrBlank() }
        // The result's permission state is replaced by the status passed in, whatever the bridge
        // reported.
        return copy(permissionState = permission, photos = displayable)
    }

    suspend fun getPhoto(photoId: String, quality: Int): AlbumPhotoInfo = bridge.getPhoto(photoId, quality)

    suspend fun showPhotoPicker(options: AlbumPhotoPickerOptions): AlbumPhotoPickerResult =
        bridge.showPhotoPicker(options)

    suspend fun addPhotoPickerListener(listener: (AlbumPhotoPickerEvent) -> Unit): AlbumPhotoPickerListenerHandle =
        bridge.addPhotoPickerListener(listener)

    suspend fun takePhoto(quality: Int): AlbumPhotoInfo? = bridge.takePhoto(quality)

    companion object {
        // A single state held in the companion, so every data source instance reads and writes the
        // same cache and pending load.
        private val cacheState = CacheState()

        internal suspend fun resetCacheForTest() {
            // Taking the mutex keeps this from interleaving with the pending-slot updates made in
            // getRecentPhotos.
            cacheState.mutex.withLock {
                cacheState.cachedPhotos = emptyList()
                cacheState.pending = null
            }
        }

        class CacheState {
            /**
             * Set only while a recent-photo load is running, and cleared when that load finishes.
             */
            var pending: CompletableDeferred<AlbumPhotoListResult>? = null
            val mutex = Mutex()
            var cachedPhotos: List<AlbumPhotoInfo> = emptyList()
        }
    }
}
