/*
 * Tags an album item as either a scoped MediaStore content URI or a legacy file transaction.
 */
package com.elroren.feature.video

import android.net.Uri

internal sealed interface AndroidMediaStoreVideoAlbumItem {
    class Scoped(val uri: Uri) : AndroidMediaStoreVideoAlbumItem

    class Legacy(
        val transaction: AndroidLegacyVideoAlbumTransaction<Uri>,
    ) : AndroidMediaStoreVideoAlbumItem
}
