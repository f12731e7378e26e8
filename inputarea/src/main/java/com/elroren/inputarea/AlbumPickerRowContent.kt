/*
 * Renders one row of a lazy album grid as a composable function object, looked up by row index in
 * pre-chunked rows. Tapping a photo only writes it into the previewPhoto state, which the caller
 * shares and reads. Tapping the corner badge of a photo asks onTogglePhoto to change the
 * selection. The badge number comes from the photo's position in selectedIds, so that list must
 * list the current selection in order. The selection limit is checked against the size of that
 * same list.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// One row of the album grid: a camera tile for null entries, photos otherwise, padded to four cells.
class AlbumPickerRowContent(
    private val items: List<List<AlbumPhotoInfo?>>,
    private val onTakePhoto: () -> Unit,
    private val selectedIds: List<String>,
    private val maxSelection: Int,
    private val onTogglePhoto: (AlbumPhotoInfo) -> Unit,
    private val previewPhoto: MutableState<AlbumPhotoInfo?>,
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The index i must be valid for items, or List.get throws IndexOutOfBoundsException. The scope
     * is received but not read here.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val row = items[i]
        // Cells are 1.dp apart. Top alignment keeps the square cells level even when a row is
        // short.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Every cell gets weight(1f) and aspectRatio(1f), so cells split the width equally and
            // stay square.
            row.forEach { item ->
                if (item == null) {
                    // The whole camera tile is one click target and shows no selection badge.
                    Box(
                        modifier =
                            Modifier.weight(1f)
                                .aspectRatio(1f)
                                .background(CozeTheme.colorScheme.greyFill2)
                                .clickable(onClick = onTakePhoto),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.camera,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = CozeTheme.colorScheme.text3,
                        )
                    }
                } else {
                    // Gives -1 when the photo is not selected, otherwise its 0-based pick order.
                    // For example, the third photo picked gets 2 and shows "3".
                    val selIdx = selectedIds.indexOf(item.id)
                    Box(
                        modifier =
                            Modifier.weight(1f)
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(1.dp))
                                .background(CozeTheme.colorScheme.greyFill2),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // CozeImage is asked for a 360 by 360 image, cropped to fill the square
                        // cell.
                        val url = getAlbumPhotoPreviewUrl(item)
                        // remember(item) reuses the same click lambda across recompositions as
                        // long as the photo stays the same.
                        CozeImage(
                            url = url,
                            contentDescription = item.name ?: "",
                            modifier =
                                Modifier.fillMaxSize()
                                    .clickable(
                                        onClick = remember(item) {
                                            { previewPhoto.value = item }
                                        },
                                    ),
                            scale = ContentScale.Crop,
                            width = 360,
                            height = 360,
                        )
                        // A selected photo gets a filled circle. An unselected one shows only the
                        // 2.dp border ring.
                        val circleBg =
                            if (selIdx >= 0) {
                                CozeTokens.Palette.Base.foreground
                            } else {
                                Color.Transparent
                            }
                        // The badge is declared after the image, so it draws on top and its click
                        // wins taps in the top-right 24.dp corner.
                        Box(
                            modifier =
                                Modifier.align(Alignment.TopEnd)
                                    .padding(6.dp)
                                    .size(24.dp)
                                    .background(circleBg, CircleShape)
                                    .border(2.dp, CozeTokens.Palette.Base.background, CircleShape)
                                    .clickable(
                                        onClick = remember(selIdx, selectedIds, maxSelection, onTogglePhoto, item) {
                                            {
                                                // Deselecting is always allowed; selecting only below the limit
                                                if (selIdx >= 0 || selectedIds.size < maxSelection) {
                                                    // With maxSelection 9 and nine photos chosen,
                                                    // tapping an unselected badge does nothing, while
                                                    // tapping a selected one still calls onTogglePhoto.
                                                    onTogglePhoto(item)
                                                }
                                            }
                                        },
                                    ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Only selected photos show a number, and it counts from 1.
                            if (selIdx >= 0) {
                                Text(
                                    text = (selIdx + 1).toString(),
                                    color = CozeTokens.Palette.Base.background,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                }
            }
            // Fills out short rows: a row of 3 gets one spacer, so its cells match the width of
            // full rows. With more than 4 entries the count is negative and repeat adds nothing.
            repeat(4 - row.size) { Spacer(Modifier.weight(1f).aspectRatio(1f)) }
        }
    }
}
