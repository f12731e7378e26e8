/*
 * Renders a full-screen album picker whose state is remembered per data source, so a new data
 * source starts fresh. A launched effect fills the album list and the photos. The back handler and
 * the header both close layers in a fixed order. The album list writes the chosen album and its
 * photos back into the same state holders the grid reads, and the preview dialog reports through
 * the same onConfirm as the header.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlin.coroutines.cancellation.CancellationException

/**
 * Full-screen album picker: a header with the album switcher, a grid of the selected album's
 * photos led by a camera tile, the album list over the grid while it is open, and a photo
 * preview. Selection is held by the caller (selectedIds); the panel draws nothing while hidden.
 * Confirming from the preview hands over the previewed photo when it is not selected yet.
 */
@Composable
fun CozeAlbumPickerPanel(
    visible: Boolean,
    dataSource: NativeAlbumDataSource,
    maxCount: Int,
    selectedIds: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (AlbumPhotoInfo?) -> Unit,
    onToggle: (AlbumPhotoInfo) -> Unit,
    onTakePhoto: () -> Unit,
    onError: (Throwable) -> Unit,
) {
    // Returning before any remember drops all remembered state while hidden, so reopening starts
    // again from recent photos with the album list closed.
    if (!visible) return
    val scope = rememberCoroutineScope()
    val albums = remember(dataSource) { mutableStateOf<List<AlbumInfo>>(emptyList()) }
    // Starts from the cached recent photos, so the grid shows something before the load finishes.
    val photos = remember(dataSource) { mutableStateOf(dataSource.cachedRecentPhotos) }
    val showAlbums = remember(dataSource) { mutableStateOf(false) }
    val selectedAlbumId = remember(dataSource) { mutableStateOf<String?>(null) }
    // Acts as a default title until the album list supplies the name of the album with a null id.
    val selectedAlbumName = remember(dataSource) { mutableStateOf("最近项目") }
    val previewPhoto = remember(dataSource) { mutableStateOf<AlbumPhotoInfo?>(null) }

    // Opening the panel asks for read access, then loads the album list and the recent photos
    // (a null album id).
    LaunchedEffect(dataSource) {
        // The album id is still null on first load, so this fetches up to 200 recent photos.
        try {
            dataSource.ensureReadPermission()
            albums.value = dataSource.getAlbums()
            albums.value.firstOrNull { it.id == null }?.let { selectedAlbumName.value = it.name }
            photos.value = dataSource.getPhotos(selectedAlbumId.value, 200).photos
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so leaving composition is not reported as an error; any
            // other failure goes to onError.
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
    // Back closes the preview first, then the album list, and only then dismisses the panel.
    CozePlatformBackHandler(
        enabled = true,
        onBack = {
            when {
                previewPhoto.value != null -> previewPhoto.value = null
                showAlbums.value -> showAlbums.value = false
                else -> onDismiss()
            }
        },
    )
    AlbumPickerSystemBars()

    // The camera tile leads the grid; rows hold four cells.
    val rows = (listOf<AlbumPhotoInfo?>(null) + photos.value).chunked(4)
    // Keyed on the state holders rather than their values; they are stable for one data source, so
    // the header is built once.
    val header = remember(albums, showAlbums, selectedAlbumName) {
        CozeAlbumPickerPanelContent(albums, showAlbums, selectedAlbumName)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp).clickable(onClick = onDismiss),
                tint = CozeTheme.colorScheme.text1,
            )
            Box(modifier = Modifier.weight(1f)) { header.invoke() }
            // Confirming from the header passes null, which means send the current selection.
            AlbumPickerConfirmText(count = selectedIds.size) { onConfirm(null) }
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(1.dp),
            ) {
                val rowContent = AlbumPickerRowContent(
                    items = rows,
                    onTakePhoto = onTakePhoto,
                    selectedIds = selectedIds,
                    maxSelection = maxCount,
                    onTogglePhoto = onToggle,
                    previewPhoto = previewPhoto,
                )
                items(
                    count = rows.size,
                    contentType = AlbumPickerItemContentType(AlbumPickerNoKey, rows),
                ) { index -> rowContent(this, index) }
            }
            // Drawn over the grid in the same Box with an opaque background, so the grid stays
            // composed but is hidden.
            if (showAlbums.value) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(CozeTheme.colorScheme.bg1),
                ) {
                    AlbumPickerItem(
                        items = albums.value,
                        selectedAlbumId = selectedAlbumId,
                        selectedAlbumName = selectedAlbumName,
                        scope = scope,
                        dataSource = dataSource,
                        photos = photos,
                        onError = { message -> onError(IllegalStateException(message)) },
                        showAlbums = showAlbums,
                    )
                }
            }
        }
    }

    previewPhoto.value?.let { photo ->
        Dialog(
            onDismissRequest = { previewPhoto.value = null },
            properties = albumPreviewDialogProperties(),
        ) {
            AlbumPreviewSystemBars()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
            ) {
                CozeImage(
                    url = getAlbumPhotoPreviewUrl(photo),
                    contentDescription = photo.name ?: "",
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Fit,
                    width = 1080,
                    height = 1920,
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(16.dp),
                ) {
                    AlbumPickerConfirmText(count = selectedIds.size) {
                        previewPhoto.value = null
                        // The preview is closed first. A photo not yet selected is handed over; if
                        // its id is already in selectedIds, null is passed, and only the current
                        // selection is sent.
                        onConfirm(photo.takeIf { it.id !in selectedIds })
                    }
                }
            }
        }
    }
}

/** The send button: shows the selected count once something is selected. */
@Composable
private fun AlbumPickerConfirmText(
    count: Int,
    onClick: () -> Unit,
) {
    // A count of 3 shows the count in brackets after the label, and a count of 0 shows the label
    // alone.
    Text(
        text = if (count > 0) "发送($count)" else "发送",
        color = CozeTheme.colorScheme.text1,
        fontSize = 16.sp,
        modifier = Modifier.clickable(onClick = onClick).padding(8.dp),
    )
}
