/*
 * Draws whichever overlay the UI state holds, as an action sheet, an alert or the tag selection
 * panel, and turns each tap into a store intent. The host branches on state.overlay and looks up
 * favorites and tags by id in the current state, so a removed item leaves an empty title instead
 * of failing. Sheets and alerts here are always composed as visible, so they close only when the
 * store clears or replaces the overlay. The tag selection and the tag name being typed are local
 * state, held with remember keyed on the id being edited.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.theme.CozeTokens

/**
 * The files screen's overlays, one for each FilesScreenOverlay the store opens: the file and
 * favorite action sheets, the favorite tag editor, the tag actions and tag editor, adding a
 * favorite, and the delete confirmations. Every choice goes to the store as its intent; dismissing
 * sends DismissOverlay (the tag editor saves its selection instead).
 */
@Composable
internal fun FilesScreenOverlayHost(state: FilesScreenUiState, store: FilesScreenStore) {
    // One dismiss lambda is shared by the sheets and alerts. It asks the store to clear the
    // overlay instead of hiding anything locally.
    val dismiss = { store.dispatch(FilesScreenIntent.DismissOverlay) }
    when (val overlay = state.overlay) {
        // With no overlay set, nothing is drawn.
        null -> Unit
        is FilesScreenOverlay.FileActions -> FilesActionSheet(overlay.document.name, dismiss) {
            // A row only dispatches its intent; it does not send DismissOverlay itself.
            FilesActionRow("下载") { store.dispatch(FilesScreenIntent.DownloadFile(overlay.document)) }
            FilesActionRow("收藏") { store.dispatch(FilesScreenIntent.ToggleFileFavorite(overlay.document)) }
        }
        is FilesScreenOverlay.FavoriteActions -> FilesActionSheet(state.favorite(overlay.favoriteId)?.title.orEmpty(), dismiss) {
            // The title comes from the favorite looked up by id in the current state. If that
            // favorite is gone, the title is empty and the rows still dispatch with the id.
            FilesActionRow("下载") { store.dispatch(FilesScreenIntent.DownloadFavorite(overlay.favoriteId)) }
            FilesActionRow("多选") { store.dispatch(FilesScreenIntent.StartMultiSelect(overlay.favoriteId)) }
            FilesActionRow("编辑标签") { store.dispatch(FilesScreenIntent.OpenFavoriteTagEditor(overlay.favoriteId)) }
            FilesActionRow("删除") { store.dispatch(FilesScreenIntent.RequestFavoriteDelete(overlay.favoriteId)) }
        }
        is FilesScreenOverlay.EditFavoriteTags -> {
            // Keyed on the favorite id, so the working selection is seeded once from the
            // favorite's saved tags and survives recomposition. It resets only when a different
            // favorite is edited, and later changes to the stored tags don't overwrite it while
            // the panel is open.
            var selected by remember(overlay.favoriteId) {
                mutableStateOf(state.favorite(overlay.favoriteId)?.tagIds.orEmpty().toSet())
            }
            // Toggling only edits the local set; nothing is saved until dismissal, which sends the
            // whole set as the new tag list. Example: saved {a, b}, tap b, tap c, dismiss →
            // SaveFavoriteTags(id, [a, c]). Creating a tag dispatches at once and shows progress
            // while that operation runs.
            FavoriteTagSelectionPanel(
                tags = state.favoriteTags,
                selectedIds = selected,
                creating = state.isRunning(FilesScreenOperation.CreateFavoriteTagForSelection(overlay.favoriteId)),
                onToggleTag = { id -> selected = if (id in selected) selected - id else selected + id },
                onCreateTag = { name -> store.dispatch(FilesScreenIntent.CreateFavoriteTagForSelection(overlay.favoriteId, name)) },
                onDismiss = { store.dispatch(FilesScreenIntent.SaveFavoriteTags(overlay.favoriteId, selected.toList())) },
            )
        }
        is FilesScreenOverlay.ConfirmFavoriteDelete -> FilesConfirm("删除收藏", "删除后不可恢复，确认删除吗？", dismiss) {
            // The confirm carries no id. The store reads the favorite id back from this overlay,
            // so the overlay must still be set when the intent arrives.
            store.dispatch(FilesScreenIntent.ConfirmFavoriteDelete)
        }
        // The count is read from the current multi-select selection on each recomposition.
        FilesScreenOverlay.ConfirmBatchFavoriteDelete ->
            FilesConfirm("删除收藏", "确认删除选中的 ${state.selectedFavoriteIds.size} 个收藏吗？", dismiss) {
                store.dispatch(FilesScreenIntent.ConfirmBatchFavoriteDelete)
            }
        is FilesScreenOverlay.TagActions -> FilesActionSheet(state.tag(overlay.tagId)?.name.orEmpty(), dismiss) {
            FilesActionRow("编辑") { store.dispatch(FilesScreenIntent.OpenEditTag(overlay.tagId)) }
            FilesActionRow("删除") { store.dispatch(FilesScreenIntent.RequestTagDelete(overlay.tagId)) }
        }
        is FilesScreenOverlay.ConfirmTagDelete ->
            FilesConfirm("删除标签", "该标签下有 ${overlay.favoriteCount} 个收藏，确认删除吗？", dismiss) {
                // As with favorites, the store takes the tag id from the open overlay. The count
                // in the message is the one the overlay was opened with, not a fresh count.
                store.dispatch(FilesScreenIntent.ConfirmTagDelete)
            }
        is FilesScreenOverlay.EditTag -> {
            // A null tagId means create. An id that no longer resolves also gets the create title
            // and an empty starting name, but that id is still excluded in the duplicate check.
            val original = overlay.tagId?.let(state::tag)
            // Keyed on the tag id, so typed text survives recomposition and resets when another
            // tag, or create, is opened.
            var name by remember(overlay.tagId) { mutableStateOf(original?.name.orEmpty()) }
            FilesActionSheet(if (original == null) "新建标签" else "编辑标签", dismiss) {
                CozeInput(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4),
                    value = name,
                    onValueChange = { name = it },
                )
                // The name is trimmed before both the duplicate lookup and the save. The button is
                // off for blank names and while a tag save runs, so whitespace can't be sent and a
                // second tap during a save does nothing. The description isn't editable here: the
                // original's is resent, or an empty one for a new tag.
                CozeButton(
                    onClick = {
                        // A tag of the same name other than the one being edited is the duplicate.
                        val duplicate = state.favoriteTags.firstOrNull { it.name == name.trim() && it.id != overlay.tagId }
                        store.dispatch(FilesScreenIntent.SaveTag(name.trim(), original?.description.orEmpty(), duplicate?.id))
                    },
                    modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
                    enabled = name.isNotBlank() && !state.isRunning(FilesScreenOperation.SaveFavoriteTag),
                ) { Text("保存") }
            }
        }
        // Both rows send the same pick intent and differ only in the kind passed.
        FilesScreenOverlay.AddFavorite -> FilesActionSheet("添加收藏", dismiss) {
            FilesActionRow("上传文件") { store.dispatch(FilesScreenIntent.PickFavorite(FilesFavoritePickKind.File)) }
            FilesActionRow("上传图片") { store.dispatch(FilesScreenIntent.PickFavorite(FilesFavoritePickKind.Image)) }
        }
    }
}

/**
 * Always visible: callers show or hide it by composing it or not, and closing goes through
 * onDismiss.
 */
@Composable
internal fun FilesActionSheet(title: String, onDismiss: () -> Unit, rows: @Composable () -> Unit) {
    CozeBasicPanel(visible = true, onDismiss = onDismiss, title = title) {
        Column(Modifier.fillMaxWidth()) { rows() }
    }
}

/**
 * A full-width row 52dp tall. The padding comes after the click modifier, so the whole row,
 * padding included, responds to taps.
 */
@Composable
internal fun FilesActionRow(label: String, onClick: () -> Unit) {
    Text(
        text = label,
        color = FilesPrimaryText,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .cozeClickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
    )
}

/**
 * Cancel calls onDismiss. The destructive button calls onConfirm and is passed dismissOnClick =
 * false. Because the alert is always visible, it stays up until the store changes the overlay.
 */
@Composable
internal fun FilesConfirm(title: String, message: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        title = title,
        message = message,
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel, onClick = onDismiss),
            AlertButton("删除", AlertButtonRole.Destructive, dismissOnClick = false, onClick = onConfirm),
        ),
    )
}
