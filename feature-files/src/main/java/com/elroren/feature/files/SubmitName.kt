/*
 * Applies a submitted name from the name editor overlay, either creating a folder or renaming an
 * item. Folder creation must pass the write preflight first and reloads on success. A rename runs
 * at once only when prepareRename reports no affected entries; otherwise a confirmation overlay
 * opens.
 */
package com.elroren.feature.files

import com.elroren.domain.file.operationPath

private suspend fun CloudDriveStore.submitName(overlay: CloudDriveOverlay.NameEditor, normalizedName: String, name: String) {
    when (overlay.mode) {
        CloudDriveNameMode.CreateFolder -> {
            // Falls back to the current state's location when the overlay carries none.
            val location = overlay.location ?: mutableState.value.location
            actor.preflightWrite(overlay.quotaConfirmed).onFailure { error ->
                handleWriteGateFailure(error, CloudDrivePendingWriteAction.CreateFolder(location, normalizedName), "检查云盘容量失败")
                // Returns so createFolder is never called after a failed preflight.
                return
            }
            actor.createFolder(location, normalizedName).fold(
                onSuccess = { finishOperation(); emit(CloudDriveEffect.Feedback("创建成功")); load() },
                onFailure = { nameMutationFailed(overlay.copy(name = name), it) },
            )
        }
        CloudDriveNameMode.Rename -> {
            // Without a target item the operation fails with a message.
            val item = overlay.item ?: return failOperation("缺少重命名目标")
            // Failures restore the editor with the raw typed name rather than the normalized one.
            actor.prepareRename(item, normalizedName).fold(
                onSuccess = { affected -> if (affected.isEmpty()) runRename(item, normalizedName) else finishOperation(CloudDriveOverlay.RenameAffectedConfirm(item = item, oldPath = item.operationPath() ?: item.name, editorValue = name, newName = normalizedName)) },
                onFailure = { nameMutationFailed(overlay.copy(name = name), it) },
            )
        }
    }
}
