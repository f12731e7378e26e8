/*
 * Adds one row per album to a lazy list, each showing a cover thumbnail, the album name and its
 * count, followed by a divider. Tapping a row records that album as selected, hides the album
 * list, clears the current photos and starts loading the album's photos from the data source in
 * the given coroutine scope. A result or error is applied only if the same album is still selected
 * when the load finishes, so a slower earlier load cannot overwrite a later choice.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * As a LazyListScope extension, this can only be called inside a lazy list's content block, where
 * it adds entries through items(items).
 */
internal fun LazyListScope.AlbumPickerItem(
    items: List<AlbumInfo>,
    selectedAlbumId: MutableState<String?>,
    selectedAlbumName: MutableState<String>,
    scope: CoroutineScope,
    dataSource: NativeAlbumDataSource,
    photos: MutableState<List<AlbumPhotoInfo>>,
    onError: (String) -> Unit,
    showAlbums: MutableState<Boolean>,
) = items(items) { info ->
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(74.dp)
            .clickable {
                // The tapped id is kept in a local for the coroutine to compare against. For
                // example, if the user taps A and then B, A's result arrives while selectedAlbumId
                // is B, so it is dropped.
                val nextAlbumId = info.id
                selectedAlbumId.value = nextAlbumId
                selectedAlbumName.value = info.name
                showAlbums.value = false
                scope.launch {
                    // Clearing first means the old album's photos are not shown while the new
                    // album loads.
                    photos.value = emptyList()
                    // runCatching turns an exception from getPhotos into a failure result, so it
                    // reaches onFailure below instead of propagating out of the coroutine.
                    runCatching { dataSource.getPhotos(nextAlbumId, 200).photos }
                        .onSuccess { list ->
                            if (selectedAlbumId.value == nextAlbumId) photos.value = list
                        }
                        .onFailure { e ->
                            if (selectedAlbumId.value == nextAlbumId) {
                                // The fixed text is used when the exception has no message.
                                onError(e.message ?: "加载照片失败")
                            }
                        }
                }
            }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(4)))
                .background(CozeTheme.colorScheme.greyFill2),
        ) {
            // With no cover photo, the box stays an empty grey rounded placeholder.
            info.coverPhoto?.let { cover ->
                CozeImage(
                    url = getAlbumPhotoPreviewUrl(cover),
                    contentDescription = info.name,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop,
                    width = 160,
                    height = 160,
                )
            }
        }

        // weight(1f) gives the name and count whatever width is left after the 50 dp thumbnail and
        // spacing.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = info.name,
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
            )
            Text(
                text = info.count.toString(),
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp,
            )
        }
    }

    // The divider belongs to the same item as the row, so it also appears after the last album.
    Divider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = CozeTheme.colorScheme.border1.copy(alpha = 0.5f),
    )
}
