/*
 * Picks small source icons, preview covers and display titles for favorited items.
 * FavoriteSourceIcon asks favoriteSourceIconUrl for a remote icon URL, which classifies the item
 * by source name, title extension and kind. It draws the loaded image, or a vector icon chosen by
 * kind when no painter is available. favoritePreviewPainter tries a remote cover first, then a
 * bundled cover chosen by favoriteFallbackCoverKind. favoriteDisplayTitle strips path prefixes and
 * known extensions from titles.
 */
package com.elroren.feature.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons

import torletor.features_files.generated.resources.Res
import torletor.features_files.generated.resources.favorite_doc_cover
import torletor.features_files.generated.resources.favorite_excel_cover
import torletor.features_files.generated.resources.favorite_pdf_cover
import torletor.features_files.generated.resources.favorite_ppt_cover

import java.util.Locale

import org.jetbrains.compose.resources.painterResource

private const val FavoriteIconBaseUrl =
    "https://cdn.example/space/file-small-icon"
private const val FavoriteSmallIconBaseUrl =
    "https://cdn.example/space/mobile/file-icon/claw"

/**
 * Defaults to a 16dp box that the image or fallback icon fills, so callers size the icon only
 * through modifier.
 */
@Composable
internal fun FavoriteSourceIcon(
    sourceName: String,
    title: String,
    kind: FavoriteSourceIconKind,
    modifier: Modifier = Modifier.size(16.dp),
) {
    val iconUrl = favoriteSourceIconUrl(sourceName = sourceName, title = title, kind = kind)
    val painter = rememberCozeImagePainter(iconUrl)
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // A null painter falls back to a vector icon picked from kind alone, ignoring the source
        // name and title used for the URL.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            val fallbackIcon =
                when (kind) {
                    FavoriteSourceIconKind.Document -> CozeIcons.fileText
                    FavoriteSourceIconKind.Image -> CozeIcons.fileImage
                    FavoriteSourceIconKind.Podcast -> CozeIcons.fileMusic
                }
            Icon(
                imageVector = fallbackIcon,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Branches are checked top to bottom and the first match wins, so source-name tests beat extension
 * tests. Example: sourceName "PDF", title "report.PDF", kind Document gives source "pdf" with no
 * dot. That skips the kind checks, matches extension "pdf" and maps to the mobile name "pdf".
 */
internal fun favoriteSourceIconUrl(
    sourceName: String,
    title: String,
    kind: FavoriteSourceIconKind,
): String {
    val source = sourceName.lowercase(Locale.ROOT)
    // A title without a dot yields an empty extension, which matches no set, so only the
    // source-name and kind branches can apply.
    val extension = title.substringAfterLast('.', "").lowercase(Locale.ROOT)
    val icon =
        when {
            // These checks compare the raw sourceName, so the literal names must match exactly,
            // unlike the lowercased source checks below.
            sourceName == "未知文件" -> "unknown"
            source.contains("mp.weixin.qq.com") || source.contains("weixin") || source.contains("微信") -> "weixin"
            source.contains("space.coze") -> "coze"
            // Any source containing a dot counts as a link, even when the title has a file-like
            // extension, because this branch comes before every extension check.
            source.contains('.') -> "link"
            kind == FavoriteSourceIconKind.Podcast ||
                sourceName == "播客" ->
                "audio"
            // Kind Image outranks the title extension, so an Image item with a .pdf title still
            // gets "img".
            kind == FavoriteSourceIconKind.Image ||
                extension in ImageExtensions ||
                sourceName == "图片" ->
                "img"
            sourceName == "笔记" -> "note"
            extension in ExcelExtensions || sourceName.equals("Excel", ignoreCase = true) -> "excel"
            extension == "html" || extension == "htm" -> "web"
            extension in CodeExtensions -> "code"
            extension in MarkdownExtensions || sourceName.equals("Markdown", ignoreCase = true) -> "md"
            extension == "pdf" || sourceName.equals("PDF", ignoreCase = true) -> "pdf"
            extension in TextExtensions -> "txt"
            extension in DocumentExtensions || sourceName.equals("Doc", ignoreCase = true) -> "doc"
            extension in PresentationExtensions || sourceName.equals("PPT", ignoreCase = true) -> "ppt"
            extension in VideoExtensions -> "video"
            extension in AudioExtensions -> "audio"
            extension == "zip" -> "zip"
            sourceName == "网页" && extension.isBlank() -> "web"
            else -> "unknown"
        }
    // Icons with a mobile small-icon variant use that set; the rest use the generic icon set.
    val mobileIconName =
        when (icon) {
            "unknown", "md", "pdf", "ppt", "web", "zip", "code", "excel", "video" -> icon
            "doc" -> "word"
            "img" -> "image"
            "txt" -> "text"
            "audio" -> "music"
            else -> null
        }
    // Icons without a mobile name, such as "link" or "note", use the generic base and keep their
    // own icon name.
    return if (mobileIconName != null) {
        "$FavoriteSmallIconBaseUrl/claw-$mobileIconName-small-icon.png"
    } else {
        "$FavoriteIconBaseUrl/icon-$icon.png"
    }
}

/**
 * Used only by favoriteDisplayTitle and narrower than the matcher sets, so titles ending in
 * .markdown or .htm keep their extension.
 */
private val FavoriteDisplayExtensions =
    setOf(
        "csv",
        "doc",
        "docx",
        "gif",
        "jpeg",
        "jpg",
        "md",
        "mdx",
        "mp3",
        "mp4",
        "pdf",
        "png",
        "ppt",
        "pptx",
        "txt",
        "wav",
        "webp",
        "xls",
        "xlsx",
    )

private val ImageExtensions = setOf("gif", "jpeg", "jpg", "png", "webp")

private val ExcelExtensions = setOf("csv", "xls", "xlsx")

private val CodeExtensions =
    setOf("c", "cpp", "css", "go", "java", "js", "json", "kt", "kts", "py", "rs", "swift", "ts", "tsx")

private val MarkdownExtensions = setOf("md", "mdx", "markdown")

private val TextExtensions = setOf("text", "txt")

private val DocumentExtensions = setOf("doc", "docx")

private val PresentationExtensions = setOf("ppt", "pptx")

private val VideoExtensions = setOf("avi", "mkv", "mov", "mp4", "webm")

private val AudioExtensions = setOf("aac", "flac", "m4a", "mp3", "ogg", "wav")

@Composable
internal fun favoritePreviewPainter(
    coverUrl: String?,
    sourceName: String,
): Painter? {
    // Null or blank cover URLs become null; other URLs get an image-processing query parameter
    // appended before loading.
    val cleanCoverUrl = coverUrl?.takeIf(String::isNotBlank)?.let { "$it&x-tos-process=image/slim,zlevel_8" }
    val remotePainter = rememberCozeImagePainter(cleanCoverUrl.orEmpty(), ContentScale.Crop)
    if (remotePainter != null) {
        return remotePainter
    }
    // Reached only when no remote painter is available; source names outside the four cover kinds
    // return null.
    return when (favoriteFallbackCoverKind(sourceName)) {
        FavoriteFallbackCoverKind.Doc -> painterResource(Res.drawable.favorite_doc_cover)
        FavoriteFallbackCoverKind.Excel -> painterResource(Res.drawable.favorite_excel_cover)
        FavoriteFallbackCoverKind.Pdf -> painterResource(Res.drawable.favorite_pdf_cover)
        FavoriteFallbackCoverKind.Ppt -> painterResource(Res.drawable.favorite_ppt_cover)
        null -> null
    }
}

/**
 * Matches the whole source name case-insensitively, so "pdf" and "PDF" both map to Pdf, but "PDF
 * file" maps to null.
 */
internal fun favoriteFallbackCoverKind(sourceName: String): FavoriteFallbackCoverKind? =
    when {
        sourceName.equals("Doc", ignoreCase = true) -> FavoriteFallbackCoverKind.Doc
        sourceName.equals("Excel", ignoreCase = true) -> FavoriteFallbackCoverKind.Excel
        sourceName.equals("PDF", ignoreCase = true) -> FavoriteFallbackCoverKind.Pdf
        sourceName.equals("PPT", ignoreCase = true) -> FavoriteFallbackCoverKind.Ppt
        else -> null
    }

internal fun favoriteDisplayTitle(title: String): String {
    // Strips both slash and backslash path prefixes; a title ending in a separator leaves a blank
    // name and falls back to the full title.
    val displayName = title.substringAfterLast('/').substringAfterLast('\\').ifBlank { title }
    val extension = displayName.substringAfterLast('.', "").lowercase(Locale.ROOT)
    return if (extension in FavoriteDisplayExtensions) {
        // Drops only the last known extension: "report.final.docx" becomes "report.final", while
        // ".pdf" would be blank and stays ".pdf".
        displayName.substringBeforeLast('.').ifBlank { displayName }
    } else {
        displayName
    }
}
