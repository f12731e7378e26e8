/*
 * Saves videos to an album folder under Movies through MediaStore, using one of two flows chosen
 * by the SDK-derived policy. In the legacy flow, the pending item wraps a temp-file transaction:
 * the file is renamed into the album folder and inserted into MediaStore only at commit. In the
 * scoped flow, a MediaStore row is inserted as pending up front and committed by clearing that
 * flag. Callers create a pending item, write through openOutputStream, then commit. They can call
 * delete to undo either flow.
 */
package com.elroren.feature.video

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.system.Os
import java.io.File
import java.io.OutputStream

internal class AndroidMediaStoreVideoAlbumStore(
    private val resolver: ContentResolver,
) : AndroidVideoAlbumStore<AndroidMediaStoreVideoAlbumItem> {
    /**
     * The policy is fixed at construction from the running SDK, so every item from one store
     * follows the same flow. The checks below fail if collection, path and commit ever disagree.
     */
    private val policy = AndroidVideoAlbumMediaStorePolicy.forSdk(Build.VERSION.SDK_INT)

    override fun createPending(fileName: String): AndroidMediaStoreVideoAlbumItem =
        when (policy.collection) {
        AndroidVideoAlbumMediaStorePolicy.Collection.LEGACY_EXTERNAL -> {
            check(policy.path == AndroidVideoAlbumMediaStorePolicy.Path.ABSOLUTE_DATA)
            AndroidMediaStoreVideoAlbumItem.Legacy(createLegacyTransaction(fileName))
        }
        AndroidVideoAlbumMediaStorePolicy.Collection.PRIMARY_EXTERNAL -> {
            check(policy.path == AndroidVideoAlbumMediaStorePolicy.Path.RELATIVE_PATH)
            AndroidMediaStoreVideoAlbumItem.Scoped(createScoped(fileName))
        }
    }

    private fun createLegacyTransaction(
        fileName: String,
    ): AndroidLegacyVideoAlbumTransaction<Uri> {
        val finalFile = legacyFile(fileName)
        // This fails early if the name is taken. The transaction's commit checks again under its
        // lock, because a file can appear in between.
        check(!finalFile.exists()) { "相册目标文件已存在" }
        // The temp file is created inside the album folder itself, so commit's same-directory
        // check holds. The dot prefix keeps it hidden while it is being written.
        val tempFile = File.createTempFile(HiddenTempFilePrefix, HiddenTempFileSuffix, finalFile.parentFile)
        // The MediaStore row is inserted only after the rename. A row delete that affects zero
        // rows counts as a failed delete.
        return AndroidLegacyVideoAlbumTransaction(
            tempFile = tempFile,
            finalFile = finalFile,
            rename = { source, target -> Os.rename(source.absolutePath, target.absolutePath) },
            publish = { publishLegacy(fileName, it) },
            deletePublished = { resolver.delete(it, null, null) > 0 },
        )
    }

    private fun publishLegacy(
        fileName: String,
        finalFile: File,
    ): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, VideoMimeType)
            put(MediaStore.MediaColumns.DATA, finalFile.absolutePath)
        }
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        check(uri != null) { "无法创建相册文件" }
        return uri
    }

    @SuppressLint("NewApi")
    private fun createScoped(fileName: String): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, VideoMimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, VideoRelativePath)
            // IS_PENDING set to 1 hides the row from other apps until commitScoped sets it back to
            // 0.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = resolver.insert(
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            values,
        )
        check(uri != null) { "无法创建相册文件" }
        return uri
    }

    /**
     * A scoped stream comes from the resolver and may be null. A legacy stream writes straight
     * into the temp file.
     */
    override fun openOutputStream(item: AndroidMediaStoreVideoAlbumItem): OutputStream? =
        when (item) {
            is AndroidMediaStoreVideoAlbumItem.Legacy -> item.transaction.openOutputStream()
            is AndroidMediaStoreVideoAlbumItem.Scoped -> resolver.openOutputStream(item.uri)
        }

    override fun commit(item: AndroidMediaStoreVideoAlbumItem) {
        when (item) {
            is AndroidMediaStoreVideoAlbumItem.Legacy -> {
                // This confirms the item's kind still matches the store's policy before
                // committing.
                check(policy.commit == AndroidVideoAlbumMediaStorePolicy.Commit.PUBLISH_AFTER_RENAME)
                item.transaction.commit()
            }
            is AndroidMediaStoreVideoAlbumItem.Scoped -> {
                check(policy.commit == AndroidVideoAlbumMediaStorePolicy.Commit.CLEAR_PENDING)
                commitScoped(item.uri)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun commitScoped(uri: Uri) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }
        // An update that touches zero rows is treated as a failed commit.
        check(resolver.update(uri, values, null, null) > 0) { "无法提交相册文件" }
    }

    override fun delete(item: AndroidMediaStoreVideoAlbumItem): Boolean =
        when (item) {
            is AndroidMediaStoreVideoAlbumItem.Legacy -> item.transaction.delete()
            is AndroidMediaStoreVideoAlbumItem.Scoped -> resolver.delete(item.uri, null, null) > 0
        }

    private fun legacyFile(fileName: String): File {
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            AlbumDirectoryName,
        )
        // The folder is created on first use. If it can't be created, the save aborts before any
        // file is made.
        check(directory.isDirectory || directory.mkdirs()) { "无法创建相册目录" }
        return File(directory, fileName)
    }

    private companion object {
        const val AlbumDirectoryName = "Coze"
        const val HiddenTempFilePrefix = ".coze-video-"
        const val HiddenTempFileSuffix = ".pending"
        const val VideoMimeType = "video/mp4"
        /**
         * This resolves to the same Movies subfolder as legacyFile, so both flows write into one
         * album folder.
         */
        val VideoRelativePath = "${Environment.DIRECTORY_MOVIES}/$AlbumDirectoryName"
    }
}
