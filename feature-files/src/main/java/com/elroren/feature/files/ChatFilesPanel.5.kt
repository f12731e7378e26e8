package com.elroren.feature.files

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileDocumentKind
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * While archiving is true, both the archive item and the trigger icon are disabled, so the menu
 * cannot be reopened mid-archive.
 */
@Composable
private fun ChatWorkspaceFolderMenu(
    open: Boolean,
    archiving: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onArchive: () -> Unit,
) {
    CozeMenu(
        items = listOf(
            chatWorkspaceMenuItem(
                key = "archive",
                label = "打包下载",
                icon = CozeIcons.folderDown,
                disabled = archiving,
            ),
        ),
        onSelect = { itemKey ->
            if (itemKey == "archive") {
                // Any key other than "archive" is ignored here.
                onArchive()
            }
        },
        modifier = Modifier.width(180.dp),
        insetSize = 24.dp,
        open = open,
        onOpenChange = onOpenChange,
        multiSelect = false,
        dismissOnSelect = true,
        itemHeight = 48.dp,
        contentPadding = PaddingValues(horizontal = 12.dp),
        itemFontSize = 16.sp,
        itemFontWeight = FontWeight.Medium,
        checkboxSize = 10.dp,
        trigger = { isOpen, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = "目录操作",
                modifier = Modifier
                    .size(DriveFlatItemActionSize)
                    .padding(DriveFlatItemActionPadding)
                    .cozeClickable(enabled = !archiving, onClick = onToggle),
                tint = CozeTheme.colorScheme.text3,
            )
        },
    )
}

/**
 * The disabled flag only greys out the favorite entry. Download and quote stay selectable.
 */
@Composable
private fun ChatWorkspaceItemMenu(
    item: FileDocumentItem,
    open: Boolean,
    disabled: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onQuote: () -> Unit,
    onFavorite: () -> Unit,
) {
    // The item keys must match the strings handled in onSelect. An unmatched key does nothing when
    // selected.
    CozeMenu(
        items = listOf(
            chatWorkspaceMenuItem(
                key = "download",
                label = "下载",
                icon = CozeIcons.download,
            ),
            chatWorkspaceMenuItem(
                key = "favorite",
                label = if (item.favorite) "删除收藏" else "收藏",
                icon = if (item.favorite) CozeIcons.starFilled else CozeIcons.star,
                disabled = disabled,
                color = if (item.favorite) {
                    CozeTokens.Palette.Chromatic.Yellow.yellow3
                } else {
                    CozeTheme.colorScheme.text1
                },
            ),
            chatWorkspaceMenuItem(
                key = "quote",
                label = "引用到对话",
                icon = CozeIcons.messageSquareQuote,
            ),
        ),
        onSelect = { itemKey ->
            when (itemKey) {
                "favorite" -> onFavorite()
                "download" -> onDownload()
                "quote" -> onQuote()
            }
        },
        modifier = Modifier.width(180.dp),
        insetSize = 24.dp,
        open = open,
        onOpenChange = onOpenChange,
        multiSelect = false,
        dismissOnSelect = true,
        itemHeight = 48.dp,
        separatorSpacing = 4.dp,
        contentPadding = PaddingValues(horizontal = 12.dp),
        itemFontSize = 16.sp,
        itemFontWeight = FontWeight.Medium,
        checkboxSize = 10.dp,
        // The trigger captures nothing from this menu, so it stays a shared constant lambda.
        trigger = { _, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = null,
                modifier = Modifier
                    .size(DriveFlatItemActionSize)
                    .padding(DriveFlatItemActionPadding)
                    .cozeClickable(onClick = onToggle),
                tint = CozeTheme.colorScheme.text3,
            )
        },
    )
}

fun workspaceDriveRootLocation(
    volumeId: String?,
    prefixPath: String?,
): DriveLocation? {
    val cleanVolumeId = volumeId?.trim().orEmpty()
    val cleanPrefix = prefixPath?.trim().orEmpty()
    // Blank input after trimming, or a volume id of "0", means there is no workspace drive, so
    // callers get null instead of a location.
    if (cleanVolumeId.isBlank() || cleanVolumeId == "0" || cleanPrefix.isBlank()) return null
    return DriveLocation(
        kind = DriveLocationKind.Folder,
        path = cleanPrefix,
        name = "文件",
        prefixPath = cleanPrefix,
        volumeId = cleanVolumeId,
    )
}

/**
 * Drive files have no favorite flag, so every converted item starts as not favorited. A missing
 * size becomes 0, a missing URL becomes "", and blank MIME or thumbnail values become null.
 */
private fun DriveItem.File.toFileDocumentItem(): FileDocumentItem =
    FileDocumentItem(
        id = id,
        name = name,
        uri = fileUri,
        url = fileUrl.orEmpty(),
        kind = when {
            // The MIME checks run first, so an image or audio MIME type wins over a code-like file
            // extension.
            mimeType?.startsWith("image/") == true -> FileDocumentKind.Image
            mimeType?.startsWith("audio/") == true -> FileDocumentKind.Audio
            // The extension is compared in lowercase, so "Main.KT" counts as Code. A name with no
            // dot yields "" and falls through to Doc. Only the last suffix counts: "a.tar.json"
            // gives "json".
            name.substringAfterLast('.', "").lowercase() in setOf("kt", "kts", "java", "js", "ts", "tsx", "jsx", "py", "go", "rs", "json") -> FileDocumentKind.Code
            else -> FileDocumentKind.Doc
        },
        sizeBytes = sizeBytes ?: 0L,
        updatedAtMillis = updatedAtMillis,
        favorite = false,
        mimeType = mimeType?.takeIf(String::isNotBlank),
        thumbnailUrl = thumbnailUrl?.takeIf(String::isNotBlank),
        isAiGenerated = isAiGenerated,
    )

fun FileDocumentItem.shouldUseWorkspaceImagePreview(): Boolean {
    // An item that already has a preview source never uses the workspace image preview, even when
    // it is an image.
    if (previewSource != null) return false
    return kind == FileDocumentKind.Image ||
        mimeType.orEmpty().startsWith("image/") ||
        resolveFilePreviewProductPolicy(
            name,
            uri,
        ).type == FilePreviewProductType.Image
}
