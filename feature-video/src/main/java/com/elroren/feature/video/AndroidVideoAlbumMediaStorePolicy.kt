/*
 * Maps an SDK level to a MediaStore strategy for saving videos. From Q up, rows go to the primary
 * external volume by relative path and are published by clearing the pending flag. Below Q, files
 * use absolute paths and are published by inserting a row after the rename.
 */
package com.elroren.feature.video

import android.os.Build

internal data class AndroidVideoAlbumMediaStorePolicy(
    val collection: Collection,
    val path: Path,
    val commit: Commit,
) {
    enum class Collection {
        LEGACY_EXTERNAL,
        PRIMARY_EXTERNAL,
    }

    enum class Path {
        ABSOLUTE_DATA,
        RELATIVE_PATH,
    }

    enum class Commit {
        PUBLISH_AFTER_RENAME,
        CLEAR_PENDING,
    }

    companion object {
        fun forSdk(sdkInt: Int): AndroidVideoAlbumMediaStorePolicy =
            if (sdkInt >= Build.VERSION_CODES.Q) {
                AndroidVideoAlbumMediaStorePolicy(
                    collection = Collection.PRIMARY_EXTERNAL,
                    path = Path.RELATIVE_PATH,
                    commit = Commit.CLEAR_PENDING,
                )
            } else {
                AndroidVideoAlbumMediaStorePolicy(
                    collection = Collection.LEGACY_EXTERNAL,
                    path = Path.ABSOLUTE_DATA,
                    commit = Commit.PUBLISH_AFTER_RENAME,
                )
            }
    }
}
