/*
 * Renders the album panel of the input area as a four-column grid of recent photos, and loads
 * those photos from NativeAlbumDataSource whenever the panel becomes visible. AlbumPanelContent
 * reads the model state and runs a load effect that reports success or failure through model.emit.
 * It then lays out either AlbumPhotoSkeleton placeholders or AlbumPhotoItem cells. No selection is
 * stored here: it is derived from the draft attachments, and a tap asks the plugin to toggle the
 * photo. An upward drag on the grid dispatches a custom action that opens the image picker.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Number of columns in the album photo grid. */
private const val AlbumPanelColumnCount = 4

/**
 * Draws nothing while the panel is hidden, or when no load is running and there are no photos.
 * limit goes to the data source unchanged, but at most 12 cells are shown.
 */
@Composable
fun AlbumPanelContent(
    model: InputAreaModel,
    plugin: AlbumInputAreaPlugin,
    dataSource: NativeAlbumDataSource,
    limit: Int,
) {
    val snapshot by model.state.collectAsState()
    // The panel counts as visible if either the attachment panel flag is set or the add panel is
    // the active one.
    val visible =
        snapshot.ui.attachmentPanelOpen || snapshot.ui.activePanelId == "input-area.add"
    // Keyed on dataSource, so a new source starts again from its own cached photos, which can fill
    // the grid before the load finishes.
    var photos by remember(dataSource) { mutableStateOf(dataSource.cachedRecentPhotos) }
    var loading by remember(dataSource) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // For example, limit 20 shows 12 cells in 3 rows, and limit 5 shows 5 cells in 2 rows.
    val displayLimit = minOf(limit, 12)

    // The effect restarts when visibility, source or limit changes, and any change cancels a load
    // that is still running.
    LaunchedEffect(visible, dataSource, limit) {
        if (!visible) return@LaunchedEffect
        loading = true
        try {
            val loaded = dataSource.getRecentPhotosIfPermitted(limit = limit)
            photos = loaded.photos
            model.emit(
                "plugin.album.photos.load",
                AlbumPhotosLoadPayload(
                    loaded.hasUpdated,
                    loaded.permissionState,
                    loaded.photos,
                ),
            )
        } catch (error: Throwable) {
            // Cancellation is rethrown so that a cancelled effect stops quietly instead of being
            // emitted as an album error.
            if (error is CancellationException) throw error
            model.emit("plugin.album.error", AlbumErrorPayload(error, "load"))
        } finally {
            // Runs on success, on error and on cancellation alike, so the skeletons never stay up
            // after a load ends.
            loading = false
        }
    }

    // When a load is running and photos is empty, the code falls through to draw skeletons.
    if (!visible || (!loading && photos.isEmpty())) return
    // This list keeps the order of the draft attachments, so a photo's position in it becomes its
    // badge number.
    val selectedIds =
        snapshot.draft.attachments.mapNotNull { getAlbumPhotoAttachmentId(it) }

    val visiblePhotos =
        if (loading && photos.isEmpty()) {
            emptyList()
        } else {
            photos.take(displayLimit)
        }
    // Ceiling division: 12 skeletons give (12 + 3) / 4 = 3 rows, and 5 photos give (5 + 3) / 4 = 2
    // rows.
    val rows =
        ((if (loading && photos.isEmpty()) displayLimit else visiblePhotos.size) + AlbumPanelColumnCount - 1) / AlbumPanelColumnCount

    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val spacing = 8.dp
        // For example, a width of 360dp gives (360 - 24) / 4 = 84dp cells, and 3 rows then give a
        // grid height of 84 * 3 + 16 = 268dp, so all rows fit inside the fixed height.
        val photoSize = (maxWidth - spacing * (AlbumPanelColumnCount - 1)) / AlbumPanelColumnCount
        val gridHeight = photoSize * rows + spacing * (rows - 1).coerceAtLeast(0)
        LazyVerticalGrid(
            columns = GridCells.Fixed(AlbumPanelColumnCount),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(gridHeight)
                    .inputAreaGesture(onMove = { detail ->
                        if (detail.deltaY <= -50f) {
                            scope.launch {
                                model.dispatch(
                                    InputAreaAction.Custom("attachment.image-picker.open"),
                                )
                            }
                        }
                    }),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            if (loading && photos.isEmpty()) {
                items(count = displayLimit) { index -> AlbumPhotoSkeleton(index) }
            } else {
                // Keying by id keeps each cell's identity when a reload reorders the photos.
                items(photos.take(displayLimit), key = AlbumPhotoInfo::id) { photo ->
                    val selectedIndex =
                        selectedIds.indexOf(photo.id)
                    AlbumPhotoItem(
                        photo = photo,
                        selectedIndex = selectedIndex,
                        onClick = {
                            scope.launch {
                                // The badge appears only after the model's draft attachments
                                // include the photo.
                                plugin.togglePhoto(model, photo)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws a square, rounded cell with the cropped preview, and adds a badge for selected photos
 * showing their 1-based selection order.
 */
@Composable
private fun AlbumPhotoItem(
    photo: AlbumPhotoInfo,
    selectedIndex: Int,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(CozeTheme.colorScheme.greyFill2.copy(alpha = 0.15f))
                .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        val preview = getAlbumPhotoPreviewUrl(photo)
        CozeImage(
            url = preview,
            contentDescription = photo.name.orEmpty(),
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
            width = 360,
            height = 360,
        )
        // selectedIndex 0 shows the badge "1", and -1 shows no badge.
        if (selectedIndex >= 0) {
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(24.dp)
                        .background(CozeTokens.Palette.Base.foreground, CircleShape)
                        .border(1.dp, CozeTokens.Palette.Base.background, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = (selectedIndex + 1).toString(),
                    color = CozeTheme.colorScheme.brand3,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                )
            }
        }
    }
}

/**
 * Every third placeholder (index 0, 3, 6, 9) is drawn at 0.7 alpha, which gives the loading grid a
 * light pattern.
 */
@Composable
internal fun AlbumPhotoSkeleton(index: Int) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(
                    color =
                        CozeTheme.colorScheme.greyFill2.copy(
                            alpha = if (index % 3 == 0) 0.7f else 1f,
                        ),
                    shape = RoundedCornerShape(12.dp),
                ),
    )
}
