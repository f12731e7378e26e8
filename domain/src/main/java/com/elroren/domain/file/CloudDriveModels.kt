/*
 * Maps cloud drive items to the creation bindings, folder locations and operation paths that other
 * drive code needs. It also decides whether an item can be deleted and classifies quota use. A
 * single size limit serves as both the upload cap and the low-space warning threshold.
 */
package com.elroren.domain.file

/** 云盘单次上传文件体积上限，单位字节。 */
const val DRIVE_MAX_UPLOAD_FILE_SIZE_BYTES = 500L * 1024L * 1024L

/**
 * 表示“回收站空间用量页”的保留 itemId。
 */
const val DRIVE_TRASH_STORAGE_USAGE_ITEM_ID = "trash_usage"

/**
 * 剩余空间告警阈值，单位字节。
 */
private const val DRIVE_STORAGE_WARNING_REMAINING_BYTES = DRIVE_MAX_UPLOAD_FILE_SIZE_BYTES

/**
 * 把当前文件夹位置映射成新建文件夹或创建资源时要使用的位置语义。
 */
fun DriveItem.Folder.toDriveCreationBinding(): DriveCreationBinding {
    // Turns "/docs/work/" into "docs / work"; a root path such as "/" yields blank, so the folder
    // name is used instead.
    val relativePath = path.trim('/').split('/').filter { it.isNotBlank() }.joinToString(" / ")
    val mountLabel = relativePath.ifBlank { name }
    // Without a volume ID, the folder is bound by its own name as the volume name.
    return if (volumeId.isNullOrBlank()) {
        DriveCreationBinding(
            prefixPath = path,
            volumeName = name,
            displayName = mountLabel,
        )
    } else {
        DriveCreationBinding(
            volumeId = volumeId,
            prefixPath = path,
            displayName = mountLabel,
        )
    }
}

/**
 * 把文件夹模型转换成“进入该目录”对应的位置模型。
 */
fun DriveItem.enterLocation(): DriveLocation? {
    val folder = this as? DriveItem.Folder ?: return null
    return DriveLocation(
        kind = DriveLocationKind.Folder,
        folderPath = folder.path,
        folderName = folder.name,
        sandboxFolderPath = folder.sandboxPath,
        volumePrefixPath = folder.location.volumePrefixPath,
        volumeId = folder.volumeId ?: folder.location.volumeId,
    )
}

/**
 * 返回条目删除/搜索反查所需的底层路径。
 */
fun DriveItem.operationPath(): String? = when (this) {
    is DriveItem.File -> filePath
    is DriveItem.Folder -> path
}

/**
 * 有操作路径的条目可删除；没有路径的文件需要有效且不为 "0" 的卷 ID 才可删除。
 */
fun DriveItem.canDelete(): Boolean {
    val operationPath = operationPath()
    if (!operationPath.isNullOrBlank()) {
        return true
    }

    return when (this) {
        is DriveItem.File -> {
            val resolvedVolumeId = volumeId ?: location.volumeId
            // The file's own volume ID takes precedence over its location's, and trimming means "
            // 0 " also blocks deletion.
            !resolvedVolumeId.isNullOrBlank() && (volumeId ?: location.volumeId)?.trim() != "0"
        }

        is DriveItem.Folder -> false
    }
}

internal fun deriveDriveQuotaStatus(
    usedBytes: Long,
    totalBytes: Long,
): DriveQuotaStatus {
    return when {
        totalBytes > 0 && usedBytes >= totalBytes -> DriveQuotaStatus.Full
        // Reports Warning once remaining space is at most 500 MiB, for example 10 GiB total with
        // 9.6 GiB used; a non-positive total always reads Normal.
        totalBytes > 0 && totalBytes - usedBytes <= DRIVE_STORAGE_WARNING_REMAINING_BYTES -> DriveQuotaStatus.Warning
        else -> DriveQuotaStatus.Normal
    }
}
