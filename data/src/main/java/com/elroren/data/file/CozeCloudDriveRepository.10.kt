package com.elroren.data.file

import com.elroren.api.claw_drive.CommonFileSource
import com.elroren.api.claw_drive.FileDriveSearchHit
import com.elroren.api.claw_drive.FileFile
import com.elroren.api.claw_drive.FileFileNode
import com.elroren.api.claw_drive.ResourceResourceStorageItem
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.operationPath
import java.util.concurrent.CancellationException

fun List<ResourceResourceStorageItem>.toRootFolders(): List<DriveItem.Folder> {
  val storagesByVolumeId =
    this
      .filter { it.volumeId?.isNotBlank() == true && it.volumeId != "0" }
      .groupBy { it.volumeId!! }
  val seenVolumeIds = mutableSetOf<String>()
  val seenStorageIds = mutableMapOf<String, Int>()
  return mapIndexedNotNull { index, storage ->
    val volumeId = storage.volumeId?.takeIf { it.isNotBlank() && it != "0" }
    if (volumeId == null) {
      // Storages without a volume get a unique id, suffixed when the same id repeats.
      val storageId = storage.resourceId?.let { "resource:$it" } ?: "storage:$index"
      val seenCount = seenStorageIds[storageId] ?: 0
      seenStorageIds[storageId] = seenCount + 1
      val uniqueStorageId = if (seenCount == 0) storageId else "$storageId:$seenCount"
      val rawStorageId = storage.resourceId
      DriveItem.Folder(
        id = uniqueStorageId,
        name = storage.name?.takeIf { it.isNotBlank() }
          ?: rawStorageId?.takeIf { it.isNotBlank() }
          ?: "${index + 1}",
        location = DriveLocation.root,
        volumeId = null,
        size = storage.storageUsedBytes.toLongValue(),
        path = "/",
        isRootFolder = true
      )
    } else {
      if (!seenVolumeIds.add(volumeId)) return@mapIndexedNotNull null
      val representative = storagesByVolumeId[volumeId]?.firstOrNull() ?: storage
      DriveItem.Folder(
        id = "volume:$volumeId",
        name = representative.name?.takeIf { it.isNotBlank() }
          ?: representative.resourceId?.takeIf { it.isNotBlank() }
          ?: "$volumeId",
        location = DriveLocation.root,
        volumeId = volumeId,
        path = "/"
      )
    }
  }
}

private suspend inline fun <T> driveRunCatching(block: suspend () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (error: CancellationException) {
    throw error
  } catch (error: Throwable) {
    Result.failure(error)
  }

internal fun ensureSuccess(
  code: Any?,
  message: String?,
  fallback: String
) {
  val normalized = code?.toString()?.toDoubleOrNull() ?: 0.0
  if (normalized != 0.0) {
    throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
  }
}

internal fun String?.requireValidVolumeId(): String {
  val normalized = this?.trim().orEmpty()
  if (normalized.isBlank() || normalized == "0") {
    throw IllegalStateException("当前目录缺少 Volume ID，暂时无法调用云盘接口")
  }
  return normalized
}

internal fun DriveLocation.requireVolumeId(): String = volumeId.requireValidVolumeId()

internal fun String?.toLongValue(): Long = this?.toLongOrNull() ?: 0L

fun rootNameConflicts(names: List<String>, rootItems: List<DriveItem>): List<String> {
  val rootNames = rootItems.map { it.name }.map { it.trim() }.toSet()
  return names
    .filter { it.trim() in rootNames }
    .distinct()
}

internal fun normalizeName(name: String): String {
  val normalized = name.trim()
  require(normalized.isNotEmpty()) { "名称不能为空" }
  require("/" !in normalized) { "名称不能包含 /" }
  return normalized
}

internal fun normalizePath(path: String?): String {
  val normalized = path
    .orEmpty()
    .trim()
    .replace(Regex("/+"), "/")
    .trim('/')
  return if (normalized.isEmpty()) "/" else "/$normalized"
}

internal fun normalizeNonRootPath(path: String?): String? {
  val normalized = normalizePath(path)
  return normalized.takeIf { it != "/" }
}

internal fun joinPath(vararg segments: String): String =
  normalizePath(segments.joinToString("/") { it.trim('/') })

internal fun String.parentPath(): String = normalizePath(substringBeforeLast('/', "/"))

internal fun List<FileFileNode>.currentFolderNodes(location: DriveLocation): List<FileFileNode> {
  val folderPath = normalizePath(location.folderPath)
  val sandboxFolderPath = location.sandboxFolderPath?.let(::normalizePath)

  fun find(nodes: List<FileFileNode>): FileFileNode? {
    nodes.forEach { node ->
      val nodePath = node.path?.let(::normalizePath)
      val nodeCheckPath = (node.filePath ?: node.file?.filePath)?.let(::normalizePath)
      val isDir = node.isDir == true || node.file?.isDir == true
      if (isDir && (nodePath == folderPath || (sandboxFolderPath != null && nodeCheckPath == sandboxFolderPath))) {
        return node
      }
      find(node.children.orEmpty())?.let { return it }
    }
    return null
  }

  // Falls back to the given nodes when the current folder is not found or has no children.
  return find(this)?.children.orEmpty().ifEmpty { this }
}

fun FileFileNode.toDriveItem(
  location: DriveLocation,
  volumeId: String
): DriveItem? {
  val isDir = isDir == true || file?.isDir == true
  return if (isDir) {
    val logicalPath = logicalPath(location)
    val folderName = name?.takeIf { it.isNotBlank() }
      ?: file?.fileName?.takeIf { it.isNotBlank() }
      ?: logicalPath.substringAfterLast('/').takeIf { it.isNotBlank() }
      ?: ""
    DriveItem.Folder(
      id = "volume:$volumeId:folder:$logicalPath",
      name = folderName,
      location = location,
      volumeId = volumeId,
      size = file?.size.toLongValue(),
      updateTime = file?.createTime.toLongValue(),
      path = logicalPath,
      checkPath = normalizeNonRootPath(filePath ?: file?.filePath),
      affectedPath = checkAffectedPath(location),
      childCount = children?.size,
      isGit = isGit == true
    )
  } else {
    file?.toDriveFile(
      location = location,
      volumeId = volumeId,
      fallbackName = name,
      fallbackPath = logicalPath(location)
    )
  }
}

private fun FileFile.toDriveFile(
  location: DriveLocation,
  volumeId: String,
  fallbackName: String? = null,
  fallbackPath: String? = null
): DriveItem.File {
  val fileTitle = fileName?.takeIf { it.isNotBlank() }
    ?: fallbackName?.takeIf { it.isNotBlank() }
    ?: ""
  val path = normalizePath(fallbackPath ?: joinPath(location.folderPath, fileTitle))
  val normalizedUri = fileUri?.takeIf { it.isNotBlank() } ?: "drive://$volumeId$path"
  val normalizedId = id?.takeIf { it.isNotBlank() } ?: normalizedUri
  return DriveItem.File(
    id = "volume:$volumeId:file:$normalizedId",
    name = fileTitle,
    location = location,
    volumeId = volumeId,
    size = size.toLongValue(),
    updateTime = createTime.toLongValue(),
    fileUri = normalizedUri,
    fileUrl = fileUrl,
    thumbUrl = thumbUrl,
    checkPath = path,
    mimeType = mimeType,
    isAigc = extraInfo?.source == CommonFileSource.Aigc
  )
}

fun FileFile.toFlatDriveFile(location: DriveLocation, volumeId: String): DriveItem.File {
  val fileTitle = fileName?.takeIf { it.isNotBlank() }.orEmpty()
  val path = flatLogicalPath(this, location, volumeId)
  val itemLocation = path
    ?.parentPath()
    ?.let { parentPath ->
      location.copy(
        kind = DriveLocationKind.Folder,
        folderPath = parentPath,
        folderName = parentPath.substringAfterLast('/').takeIf { it.isNotBlank() },
        volumeId = volumeId
      )
    }
    ?: location
  val normalizedUri = fileUri?.takeIf { it.isNotBlank() }.orEmpty()
  val normalizedId = id?.takeIf { it.isNotBlank() }
    ?: normalizedUri.takeIf { it.isNotBlank() }
    ?: filePath?.takeIf { it.isNotBlank() }
    ?: "$fileTitle:${createTime ?: ""}"
  return DriveItem.File(
    id = "volume:$volumeId:file:$normalizedId",
    name = fileTitle,
    location = itemLocation,
    volumeId = volumeId,
    size = size.toLongValue(),
    updateTime = createTime.toLongValue(),
    fileUri = normalizedUri,
    fileUrl = fileUrl,
    thumbUrl = thumbUrl,
    checkPath = path,
    mimeType = mimeType,
    isAigc = extraInfo?.source == CommonFileSource.Aigc,
    resourceId = id?.takeIf { it.isNotBlank() }
  )
}

fun FileFile.toFlatDriveItem(location: DriveLocation, volumeId: String): DriveItem {
  if (isDir != true) return toFlatDriveFile(location, volumeId)
  val title = fileName?.takeIf { it.isNotBlank() }.orEmpty()
  val logicalPath = flatLogicalPath(this, location, volumeId) ?: joinPath(location.folderPath, title)
  val parentPath = logicalPath.parentPath()
  val parentLocation = location.copy(
    kind = DriveLocationKind.Folder,
    folderPath = parentPath,
    folderName = parentPath.substringAfterLast('/').takeIf { it.isNotBlank() },
    volumeId = volumeId
  )
  return DriveItem.Folder(
    id = "volume:$volumeId:folder:${id?.takeIf { it.isNotBlank() } ?: fileUri?.takeIf { it.isNotBlank() } ?: logicalPath}",
    name = title,
    location = parentLocation,
    volumeId = volumeId,
    size = size.toLongValue(),
    updateTime = createTime.toLongValue(),
    path = logicalPath,
    isGit = isGit == true,
    checkPath = normalizeNonRootPath(filePath),
    affectedPath = normalizeNonRootPath(location.volumePrefixPath)?.let(logicalPath::withPrefix)
  )
}

fun FileDriveSearchHit.toDriveItem(): DriveItem? {
  val file = file ?: return null
  val volumeId = volumeId.requireValidVolumeId()
  val folderPath = normalizePath(dirPath)
  val volumePrefixPath = normalizeNonRootPath(volumeName)
  val location = DriveLocation(
    kind = DriveLocationKind.Folder,
    folderPath = folderPath,
    folderName = volumeName,
    volumePrefixPath = volumePrefixPath,
    volumeId = volumeId
  )
  return if (file.isDir == true) {
    val folderName = file.fileName?.takeIf { it.isNotBlank() }.orEmpty()
    DriveItem.Folder(
      id = "volume:$volumeId:folder:${file.id ?: joinPath(folderPath, folderName)}",
      name = folderName,
      location = location,
      volumeId = volumeId,
      size = file.size.toLongValue(),
      updateTime = file.createTime.toLongValue(),
      path = joinPath(folderPath, folderName),
      isGit = file.isGit == true,
      checkPath = normalizeNonRootPath(file.filePath),
      affectedPath = volumePrefixPath?.let { joinPath(folderPath.withPrefix(it), folderName) }
    )
  } else {
    file.toDriveFile(location = location, volumeId = volumeId)
  }
}

private fun String.isWithinPrefix(prefixPath: String): Boolean {
  val path = normalizePath(this)
  val prefix = normalizePath(prefixPath)
  return path == prefix || path.startsWith("$prefix/")
}

private fun String.withPrefix(prefixPath: String): String =
  if (isWithinPrefix(prefixPath)) normalizePath(this) else joinPath(prefixPath, this)

private fun DriveLocation.qualifiedPath(): String {
  val prefix = normalizeNonRootPath(volumePrefixPath)
  return if (prefix != null) folderPath.withPrefix(prefix) else normalizePath(folderPath)
}

internal fun DriveLocation.childCheckAffectedPath(name: String): String? =
  if (normalizeNonRootPath(volumePrefixPath) != null) joinPath(qualifiedPath(), name) else null

internal fun DriveLocation.archivePath(): String =
  normalizePath(folderPath).toVolumeInternalPath(volumePrefixPath)

internal fun String.toVolumeInternalPath(volumePrefixPath: String?): String {
  val path = normalizePath(this)
  val prefix = normalizeNonRootPath(volumePrefixPath) ?: return path
  return if (path.isWithinPrefix(prefix)) normalizePath(path.removePrefix(prefix)) else path
}

private fun com.elroren.api.claw_drive.FileFileNode.logicalPath(location: DriveLocation): String {
  val currentName = name ?: file?.fileName
  val prefix = normalizeNonRootPath(location.volumePrefixPath)
  return path
    ?.takeIf { prefix == null || it.isWithinPrefix(prefix) }
    ?.let(::normalizePath)
    ?: normalizePath(currentName?.let { joinPath(location.folderPath, it) } ?: path)
}

private fun com.elroren.api.claw_drive.FileFileNode.checkAffectedPath(location: DriveLocation): String? {
  val prefix = normalizeNonRootPath(location.volumePrefixPath)
  return path
    ?.takeIf { prefix != null && it.isWithinPrefix(prefix) }
    ?.let(::normalizePath)
    ?: (name ?: file?.fileName)?.let(location::childCheckAffectedPath)
}

fun DriveItem.renameSourcePath(): String? =
  if (this is DriveItem.Folder && location.kind == DriveLocationKind.Root) "/" else operationPath()
