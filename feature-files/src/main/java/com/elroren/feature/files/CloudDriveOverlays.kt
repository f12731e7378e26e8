/*
 * Draws the cloud drive's alerts and bottom sheets for whichever overlay the store has set in
 * CloudDriveUiState. Each button sends an intent, and the store decides whether to close the
 * overlay, replace it or start an operation. Storage upgrade and expansion buttons call the
 * caller's callbacks instead. DriveAlert supplies the shared one-button or two-button dialog
 * layout. ItemMenu, FolderMenu and StorageInfo fall through to the empty else branch and draw
 * nothing here.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The drive's sheets and dialogs other than its menus and the storage info, one for each
 * CloudDriveOverlay the store opens: every choice goes to the store as its intent, and closing one
 * sends DismissOverlay.
 */
@Composable
internal fun CloudDriveOverlayHost(
    state: CloudDriveUiState,
    dispatch: (CloudDriveIntent) -> Unit,
    canUpgradeStorage: Boolean,
    canPurchaseStorageExpansion: Boolean,
    canManageStorageExpansion: Boolean,
    onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    onOpenStorageUsageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    onOpenStorageExpansion: () -> Unit,
    onManageStorageExpansion: () -> Unit,
) {
    // The store honours DismissOverlay during a running operation only for the menus and download
    // options, so a close attempt on the other overlays is ignored until the operation ends.
    val dismiss = { dispatch(CloudDriveIntent.DismissOverlay) }
    // This is null until an overview has loaded. GraceConfirmation then shows its default text,
    // and the usage sheet receives a null quota.
    val quota = state.overview?.quota
    when (val overlay = state.overlay) {
        CloudDriveOverlay.StorageUsage -> FilesActionSheet("存储空间", dismiss) {
            // This is empty when no overview is loaded.
            val items = state.overview?.storageUsageItems.orEmpty()
            val colors = listOf(
                CozeTheme.colorScheme.brand5, CozeTokens.Palette.Chromatic.Green.green3,
                CozeTokens.Palette.Chromatic.Orange.orange3, CozeTokens.Palette.Chromatic.Yellow.yellow3,
            )
            Box(Modifier.padding(horizontal = CozeTokens.Spacing.s4)) {
                // A negative remainingBytes is clamped, so an over-quota value of -1024 and a null
                // quota both pass 0. The reached flag is wrapped into a
                // DriveStorageUpgradeRequest, and the returned value is invoked at once.
                DriveStorageDialogContentLambda(
                    360.dp, canPurchaseStorageExpansion || canUpgradeStorage, 240.dp, items, colors,
                    (quota?.remainingBytes ?: 0L).coerceAtLeast(0L),
                    items.mapIndexed { index, item -> item.usedBytes to driveStorageUsageItemColor(item, index, colors) },
                    quota, canPurchaseStorageExpansion, dismiss, onOpenStorageExpansion, canUpgradeStorage,
                ) { reached -> onOpenStorageUsageUpgrade(DriveStorageUpgradeRequest(reached)) }()
            }
            // The manage button is drawn only when the caller allows managing the expansion.
            if (canManageStorageExpansion) StorageDialogButton(dismiss, onManageStorageExpansion)()
        }
        is CloudDriveOverlay.StorageWarning -> DriveAlert("存储空间已满", overlay.message, dismiss, "查看") {
            // The store replaces this warning with the StorageUsage sheet. The confirm button
            // keeps the dialog open until that replacement happens.
            dispatch(CloudDriveIntent.ConfirmStorageWarning)
        }
        // With no confirm text, DriveAlert shows only the acknowledge button.
        CloudDriveOverlay.GitFolderUnsupported -> DriveAlert("暂不支持打开", "Git 文件夹暂不支持在云盘中打开", dismiss)
        CloudDriveOverlay.FlatCreateFolderUnsupported -> DriveAlert("暂不支持新建文件夹", "平铺模式下不支持新建文件夹，请切换到树状模式", dismiss)
        CloudDriveOverlay.UploadActions -> FilesActionSheet("新建或上传", dismiss) {
            // In flat mode the store shows FlatCreateFolderUnsupported instead. Otherwise it runs
            // a quota preflight before opening the name editor.
            FilesActionRow("新建文件夹") { dispatch(CloudDriveIntent.OpenCreateFolder) }
            // The store rejects an upload at the root with feedback. Otherwise it checks the quota
            // and then emits PickFiles.
            FilesActionRow("上传文件") { dispatch(CloudDriveIntent.PickUpload(imagesOnly = false)) }
            FilesActionRow("上传图片") { dispatch(CloudDriveIntent.PickUpload(imagesOnly = true)) }
        }
        is CloudDriveOverlay.UploadConflict -> CozeAlert(
            visible = true,
            onDismiss = dismiss,
            title = "存在同名文件",
            message = "${overlay.conflictNames.joinToString("、")} 已存在",
            buttons = listOf(
                AlertButton("取消", AlertButtonRole.Cancel, onClick = dismiss),
                AlertButton("保留两者", dismissOnClick = false) { dispatch(CloudDriveIntent.ConfirmUploadConflict(DriveUploadConflictStrategy.KeepBoth)) },
                AlertButton("覆盖", dismissOnClick = false) { dispatch(CloudDriveIntent.ConfirmUploadConflict(DriveUploadConflictStrategy.Replace)) },
            ),
        )
        is CloudDriveOverlay.NameEditor -> {
            // Keyed on the overlay instance, so the field reseeds whenever the store sets a new
            // NameEditor. For example, after a failed save the store sets an editor that carries
            // the raw typed name and the error.
            var name by remember(overlay) { mutableStateOf(overlay.name) }
            // The title follows the mode, since rename and create folder share this editor.
            FilesActionSheet(if (overlay.mode == CloudDriveNameMode.Rename) "重命名" else "新建文件夹", dismiss) {
                CozeInput(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4),
                    value = name,
                    onValueChange = { name = it },
                    placeholder = "请输入名称",
                    errorText = overlay.errorMessage,
                )
                // The button is disabled while an operation runs. The store trims the name and
                // answers a blank one with an error in this same editor.
                CozeButton(
                    onClick = { dispatch(CloudDriveIntent.SubmitName(name)) },
                    modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
                    enabled = state.operation == null,
                ) { Text("确定") }
            }
        }
        is CloudDriveOverlay.RenameAffectedConfirm -> DriveAlert(
            "确认重命名", "「${overlay.oldPath}」正被使用，重命名为「${overlay.newName}」后引用将失效", dismiss, "重命名",
            onCancel = { dispatch(CloudDriveIntent.CancelAffectedRename) },
        ) { dispatch(CloudDriveIntent.ConfirmAffectedRename) }
        is CloudDriveOverlay.DeleteConfirm -> if (overlay.bindings.isEmpty()) {
            // This is reached only when no bindings were found, so ConfirmDelete can proceed. The
            // store still refuses the delete when bindings are present.
            FilesConfirm("删除文件", "确认删除 ${overlay.items.joinToString("、") { it.name }} 吗？", dismiss) {
                dispatch(CloudDriveIntent.ConfirmDelete)
            }
        } else {
            // Bound items get only an acknowledge dialog, because the store will not delete them.
            DriveAlert("暂不能删除", "正被 ${overlay.bindings.joinToString("、") { it.name }} 使用，解除后再删除", dismiss)
        }
        is CloudDriveOverlay.DownloadOptions -> FilesActionSheet("下载 ${overlay.items.size} 项", dismiss) {
            // The store sets the Archive operation while selection mode is on, which blocks most
            // intents until the downloads have started.
            FilesActionRow("分别下载") { dispatch(CloudDriveIntent.DownloadSelectedSeparately) }
            // All selected items are packed into a single archive named after the current folder.
            FilesActionRow("打包下载") { dispatch(CloudDriveIntent.DownloadSelectedArchive) }
        }
        is CloudDriveOverlay.GraceConfirmation ->
            DriveAlert("存储空间已超额", quota?.warningMessage ?: "云盘存储空间已超额，确认继续吗？", dismiss, "继续") {
                // The store continues the pending write held by this overlay with the quota
                // already confirmed.
                dispatch(CloudDriveIntent.ConfirmGraceWrite)
            }
        is CloudDriveOverlay.WriteBlocked -> CozeAlert(
            visible = true,
            onDismiss = dismiss,
            title = "存储空间已满",
            message = overlay.quota.warningMessage ?: "云盘存储空间已满，请清理或扩容后再试",
            buttons = listOfNotNull(
                AlertButton("取消", AlertButtonRole.Cancel, onClick = dismiss),
                AlertButton("继续上传", dismissOnClick = false) { dispatch(CloudDriveIntent.ConfirmGraceWrite) }
                    .takeIf { overlay.canContinueUpload },
                AlertButton("购买容量", onClick = onOpenStorageExpansion).takeIf { canPurchaseStorageExpansion },
                AlertButton("升级套餐") { onOpenStorageUpgrade(driveStorageUpgradeRequest(overlay.quota, null)) }
                    .takeIf { canUpgradeStorage },
            ),
        )
        else -> Unit
    }
}

/** A dialog with 我知道了, or 取消 and [confirmText] whose choice stays open for the store to close. */
@Composable
private fun DriveAlert(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    confirmText: String? = null,
    onCancel: () -> Unit = onDismiss,
    onConfirm: () -> Unit = {},
) {
    // With a confirm text, both buttons keep the dialog open, so the store's reaction decides what
    // comes next. The cancel button defaults to the dismiss action.
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        title = title,
        message = message,
        buttons = if (confirmText == null) listOf(AlertButton("我知道了")) else listOf(
            AlertButton("取消", AlertButtonRole.Cancel, dismissOnClick = false, onClick = onCancel),
            AlertButton(confirmText, dismissOnClick = false, onClick = onConfirm),
        ),
    )
}
