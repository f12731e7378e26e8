/*
 * Turns MediaStore images and camera bitmaps into AlbumPhotoInfo and AlbumInfo values for the
 * input area. The metadata queries (queryRecentAlbumPhotos, queryAlbumList and queryAlbumPhoto)
 * read only columns and give each photo a content-URI id without setting data. readAlbumPhoto and
 * toAlbumPhotoInfo add Base64 image data. queryAlbumList calls queryRecentAlbumPhotos once for all
 * images and once per bucket. readAlbumPhoto opens the stream only after queryAlbumPhoto has
 * returned a photo, and androidAlbumPermissionState reports access as one of three strings.
 */
package com.elroren.feature.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.ContextCompat
import com.elroren.inputarea.AlbumInfo
import com.elroren.inputarea.AlbumPhotoInfo
import java.io.ByteArrayOutputStream

/**
 * Compresses the bitmap to JPEG with quality clamped into 0..100, so 150 becomes 100 and -5
 * becomes 0. The photo carries the raw bytes in source and a Base64 copy in data, and NO_WRAP
 * keeps that string free of line breaks. The id and the file name share one millisecond timestamp,
 * and size is the compressed byte count, not the bitmap's memory size.
 */
fun Bitmap.toAlbumPhotoInfo(quality: Int): AlbumPhotoInfo {
    val data = ByteArrayOutputStream().use { output ->
        compress(Bitmap.CompressFormat.JPEG, quality.coerceIn(0, 100), output)
        output.toByteArray()
    }
    val timestamp = System.currentTimeMillis()
    return AlbumPhotoInfo(
        id = "camera-$timestamp",
        data = Base64.encodeToString(data, Base64.NO_WRAP),
        name = "camera-$timestamp.jpg",
        mimeType = "image/jpeg",
        size = data.size.toLong(),
        width = width,
        height = height,
        source = data,
    )
}

/**
 * Returns "limited", "granted" or "denied". On Android 14 and later, a grant for user-selected
 * photos without READ_MEDIA_IMAGES gives "limited", while having both falls through to "granted".
 * Android 13 and later check READ_MEDIA_IMAGES, and older versions check READ_EXTERNAL_STORAGE.
 */
internal fun Context.androidAlbumPermissionState(): String {
    // Android 14+: user granted access to selected photos only
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val partialAccess = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        ) == PackageManager.PERMISSION_GRANTED
        val fullAccess = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_IMAGES,
        ) == PackageManager.PERMISSION_GRANTED
        if (partialAccess && !fullAccess) return "limited"
    }

    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    return if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
        "granted"
    } else {
        "denied"
    }
}

/**
 * Lists image metadata newest first by DATE_ADDED and can limit it to one bucket through a bound
 * selection argument. A limit of zero or less returns an empty list without querying, and a null
 * cursor also gives an empty list.
 */
internal fun Context.queryRecentAlbumPhotos(
    limit: Int,
    albumId: String? = null,
): List<AlbumPhotoInfo> {
    if (limit <= 0) return emptyList()

    val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.BUCKET_ID,
    )
    val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
    val queryLimit = limit
    val photos = mutableListOf<AlbumPhotoInfo>()

    contentResolver.query(
        collection,
        projection,
        albumId?.let { "${MediaStore.Images.Media.BUCKET_ID} = ?" },
        albumId?.let { arrayOf(it) },
        sortOrder,
    )?.use { cursor ->
        val idindex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        // Optional columns use getColumnIndex, so a missing column gives -1. The field then falls
        // back to null, or 0L for size, instead of throwing as the _ID lookup does.
        val nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
        val mimeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
        val sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
        val widthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
        val heightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)

        // With a limit of 3, rows are read until three photos are collected or the cursor runs
        // out.
        while (cursor.moveToNext() && photos.size < queryLimit) {
            val id = cursor.getLong(idindex)
            // The content URI built from _ID is both the photo id and its previewUri, so the id
            // can be parsed back into the Uri that queryAlbumPhoto and readAlbumPhoto take.
            val uri = Uri.withAppendedPath(collection, id.toString())
            photos += AlbumPhotoInfo(
                id = uri.toString(),
                name = if (nameIndex >= 0) cursor.getString(nameIndex) else null,
                mimeType = if (mimeIndex >= 0) cursor.getString(mimeIndex) else null,
                size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else 0L,
                width = if (widthIndex >= 0 && !cursor.isNull(widthIndex)) cursor.getInt(widthIndex) else null,
                height = if (heightIndex >= 0 && !cursor.isNull(heightIndex)) cursor.getInt(heightIndex) else null,
                previewUri = uri.toString(),
            )
        }
    }

    return photos
}

/**
 * Builds the album picker list: a leading entry with a null id that covers all images, then one
 * entry per bucket. Each count is the number of matching images, and each cover is the newest of
 * them, because every list comes back newest first.
 */
internal fun Context.queryAlbumList(): List<AlbumInfo> {
    val recentPhotos = queryRecentAlbumPhotos(Int.MAX_VALUE)
    // The map keeps insertion order and the query is sorted newest first. Buckets are therefore
    // ordered by their most recently added image, and each name comes from that image's row.
    val buckets = LinkedHashMap<String, String>()
    contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
        null,
        null,
        "${MediaStore.Images.Media.DATE_ADDED} DESC",
    )?.use { cursor ->
        val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
        val nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        while (cursor.moveToNext()) {
            val albumId = cursor.getLong(idIndex).toString()
            if (albumId !in buckets) {
                val name = if (nameIndex >= 0) cursor.getString(nameIndex).orEmpty() else ""
                // A missing, null or blank bucket name is shown as "Unknown".
                buckets[albumId] = name.ifBlank { "Unknown" }
            }
        }
    }

    // Each bucket is queried with no limit so that its count includes every image in it.
    val bucketPhotos = buckets.keys.associateWith { albumId ->
        queryRecentAlbumPhotos(Int.MAX_VALUE, albumId)
    }

    return buildList {
        add(
            AlbumInfo(
                id = null,
                name = "最近项目",
                count = recentPhotos.size,
                coverPhoto = recentPhotos.firstOrNull(),
            ),
        )
        buckets.forEach { (albumId, name) ->
            val photos = bucketPhotos[albumId].orEmpty()
            add(
                AlbumInfo(
                    id = albumId,
                    name = name,
                    count = photos.size,
                    coverPhoto = photos.firstOrNull(),
                ),
            )
        }
    }
}

/**
 * Reads metadata for one image URI and returns null when the query gives no cursor or no row. A
 * missing size becomes 0L.
 */
internal fun Context.queryAlbumPhoto(uri: Uri): AlbumPhotoInfo? {
    val projection = arrayOf(
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
    )

    return contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (!cursor.moveToFirst()) return@use null
        AlbumPhotoInfo(
            id = uri.toString(),
            name = cursor.queryAlbumPhotoString(MediaStore.Images.Media.DISPLAY_NAME),
            mimeType = cursor.queryAlbumPhotoString(MediaStore.Images.Media.MIME_TYPE),
            size = cursor.queryAlbumPhotoLong(MediaStore.Images.Media.SIZE) ?: 0L,
            width = cursor.queryAlbumPhotoInt(MediaStore.Images.Media.WIDTH),
            height = cursor.queryAlbumPhotoInt(MediaStore.Images.Media.HEIGHT),
            previewUri = uri.toString(),
        )
    }
}

/**
 * All three helpers return null when the column is absent from the cursor; the Long and Int
 * versions also return null for a SQL NULL value.
 */
private fun Cursor.queryAlbumPhotoString(name: String): String? {
    val index = getColumnIndex(name)
    return if (index >= 0) getString(index) else null
}

private fun Cursor.queryAlbumPhotoLong(name: String): Long? {
    val index = getColumnIndex(name)
    return if (index >= 0 && !isNull(index)) getLong(index) else null
}

private fun Cursor.queryAlbumPhotoInt(name: String): Int? {
    val index = getColumnIndex(name)
    return if (index >= 0 && !isNull(index)) getInt(index) else null
}

/**
 * Fetches metadata first and then the full bytes, returning null if either step yields nothing.
 * The whole file is read into memory and Base64-encoded. When MediaStore reported size 0 or none,
 * the byte count is used instead, so a 2048-byte file with no SIZE value gets size 2048.
 */
internal fun Context.readAlbumPhoto(uri: Uri): AlbumPhotoInfo? {
    val photo = queryAlbumPhoto(uri) ?: return null
    val bytes = contentResolver.openInputStream(uri)?.use { input ->
        input.readBytes()
    } ?: return null
    return photo.copy(
        data = Base64.encodeToString(bytes, Base64.NO_WRAP),
        size = photo.size.takeIf { it > 0L } ?: bytes.size.toLong(),
    )
}
