/*
 * Picks icons for attachments. toInputProductFileType maps an attachment's extension to a coarse
 * InputProductFileType. getInputFileIcon turns that type into a fixed icon URL under one base
 * path. VscodeFileIcon instead renders a per-extension icon that follows the dark theme. The
 * extension groups here are separate from the lists in File_ext; for example, "htm" counts as Web
 * here, but webExts lists only "html".
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.vscodeFileIconUrl
import com.elroren.ui.theme.CozeTheme

private const val InputFileIconBase =
    "https://cdn.example/space/mobile/file-icon"

const val UnknownFileIcon = "$InputFileIconBase/unknown-icon.png"
val InputFileIconMap = mapOf(
    InputProductFileType.Image to "$InputFileIconBase/code-icon.png",
    InputProductFileType.Doc to "$InputFileIconBase/doc-icon.png",
    InputProductFileType.Pdf to "$InputFileIconBase/pdf-icon.png",
    InputProductFileType.Mdx to "$InputFileIconBase/md-icon.png",
    InputProductFileType.Markdown to "$InputFileIconBase/md-icon.png",
    InputProductFileType.Ppt to "$InputFileIconBase/ppt-icon.png",
    InputProductFileType.Web to "$InputFileIconBase/web-icon.png",
    InputProductFileType.Excel to "$InputFileIconBase/excel-icon.png",
    InputProductFileType.Unknown to "$InputFileIconBase/unknown-icon.png",
)

/**
 * A null type or a type missing from the map falls back to UnknownFileIcon.
 */
fun getInputFileIcon(type: InputProductFileType?): String {
    return InputFileIconMap[type] ?: UnknownFileIcon
}

@Composable
fun VscodeFileIcon(
    extension: String?,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp
) {
    // The dark-theme flag is read during composition, so the icon URL changes when the theme
    // switches.
    val iconUrl = CozeIcons.vscodeFileIconUrl(extension, CozeTheme.isDark)

    CozeImage(
        url = iconUrl,
        contentDescription = extension ?: "file",
        modifier = modifier.size(size)
    )
}

fun InputAttachment.toInputProductFileType(): InputProductFileType {
    // Matching is exact against the returned string. Anything outside these groups, such as "txt"
    // or "zip", becomes Unknown. Only this mapping recognises "mdx".
    return when (getAttachmentExtension(this)) {
        "png", "jpg", "jpeg", "webp", "gif", "bmp" -> InputProductFileType.Image
        "doc", "docx" -> InputProductFileType.Doc
        "csv", "xls", "xlsx" -> InputProductFileType.Excel
        "ppt", "pptx" -> InputProductFileType.Ppt
        "mdx" -> InputProductFileType.Mdx
        "md" -> InputProductFileType.Markdown
        "pdf" -> InputProductFileType.Pdf
        "htm", "html" -> InputProductFileType.Web

        else -> InputProductFileType.Unknown
    }
}
