/*
 * Picks the product-card look for a chat message attachment: an icon and a placeholder cover
 * image, chosen from the attachment's file extension, plus the card's fixed sizes.
 * productFileVisual chooses a file name from the attachment's name, uri and url.
 * productFileExtensionKey turns that name into a lowercase key, preferring the listed compound
 * ".html" keys. productFileExtensionVisual matches the key against the extension sets in a fixed
 * order and falls back to Document.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.MessageAttachment
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

private const val ProductFileAssetBaseUrl =
    "https://cdn.example/obj/space/mobile/product-card"

public val productFileCardWidth: Dp = 280.dp

public val productFileCardHeight: Dp = 80.dp

public val productFileCardRadius: Dp = 12.dp

public val productFileIconSize: Dp = 20.dp

public val productFileCoverWidth: Dp = 104.dp

public val productFileCoverRadius: Dp = 6.dp

public val productFileTitleSize: TextUnit = 14.sp

public val productFileTitleLineHeight: TextUnit = 20.sp

/** The product card's look for a file: its mark and the placeholder cover image under the asset base. */
public enum class ChatProductFileVisual(private val assetName: String) {
    Markdown("markdown"),
    Pdf("pdf"),
    Podcast("podcast"),
    Poster("poster"),
    Document("document"),
    Presentation("presentation"),
    Spreadsheet("spreadsheet"),
    Code("code"),
    Web("web");

    /**
     * The asset base followed by the asset name and ".png", so Pdf ends in "/pdf.png".
     */
    public val coverUrl: String get() = "$ProductFileAssetBaseUrl/$assetName.png"

    public val icon: ImageVector
        get() = when (this) {
            Markdown, Document -> CozeIcons.fileText
            Pdf -> CozeIcons.file
            Podcast -> CozeIcons.podcast
            Poster -> CozeIcons.fileImage
            Presentation -> CozeIcons.presentation
            Spreadsheet -> CozeIcons.fileSpreadsheet
            Code -> CozeIcons.fileCode
            Web -> CozeIcons.globe
        }
}

/**
 * The first pass takes the first converted candidate that has an extension. If none has one, it
 * takes the first candidate that converts at all, and an empty name otherwise. An empty name gives
 * the key "", which maps to Document.
 */
public fun MessageAttachment.productFileVisual(): ChatProductFileVisual {
    val fileName = productFileNameCandidates()
        .mapNotNull { it.toAttachmentFileNameOrNull() }
        .firstOrNull(::hasProductFileExtension)
        ?: productFileNameCandidates().firstNotNullOfOrNull { it.toAttachmentFileNameOrNull() }
        .orEmpty()
    return productFileExtensionVisual(productFileExtensionKey(fileName))
}

private fun MessageAttachment.productFileNameCandidates(): List<String> =
    listOf(name, uri, url.orEmpty())

private fun hasProductFileExtension(fileName: String): Boolean =
    fileName.substringAfterLast('/').substringAfterLast('.', missingDelimiterValue = "")
        .isNotBlank()

// Compound keys such as "report.html" win over the bare last extension.
private fun productFileExtensionKey(fileName: String): String {
    // Lowercasing makes "Q3.Report.HTML" match the key "report.html".
    val normalizedFileName = fileName.lowercase()
    // The compound key needs a preceding dot. A file named exactly "report.html" therefore falls
    // through to the key "html" and ends up Web.
    return ProductFileExactExtensionKeys.firstOrNull { extension ->
        normalizedFileName.endsWith(".$extension")
    } ?: normalizedFileName.substringAfterLast('.', missingDelimiterValue = "")
}

private val ProductFileExactExtensionKeys =
    setOf(
        "report.html",
        "socmed.html",
        "webdoc.html",
        "resume.html",
        "pptx.html",
        "podcast.html",
        "poster.html",
        "chart.html"
    )

private fun productFileExtensionVisual(extensionKey: String): ChatProductFileVisual =
    when {
        extensionKey == "md" -> ChatProductFileVisual.Markdown
        extensionKey == "pdf" -> ChatProductFileVisual.Pdf
        extensionKey == "podcast.html" -> ChatProductFileVisual.Podcast
        extensionKey == "poster.html" -> ChatProductFileVisual.Poster
        extensionKey in WebDocumentExtensions -> ChatProductFileVisual.Document
        extensionKey in WebPresentationExtensions -> ChatProductFileVisual.Presentation
        extensionKey in SpreadsheetExtensions -> ChatProductFileVisual.Spreadsheet
        extensionKey in PresentationExtensions -> ChatProductFileVisual.Presentation
        extensionKey in CodeExtensions -> ChatProductFileVisual.Code
        extensionKey in WebExtensions -> ChatProductFileVisual.Web
        extensionKey in DocumentExtensions -> ChatProductFileVisual.Document
        else -> ChatProductFileVisual.Document
    }

private val WebDocumentExtensions =
    setOf("report.html", "socmed.html", "webdoc.html", "resume.html")

private val WebPresentationExtensions =
    setOf("pptx.html")

private val SpreadsheetExtensions =
    setOf(
        "xlsx",
        "xlsm",
        "xlsb",
        "xls",
        "csv",
        "ods",
    )

private val DocumentExtensions =
    setOf(
        "mdx",
        "txt",
        "doc",
        "docx",
    )

private val PresentationExtensions =
    setOf("ppt", "pptx")

private val WebExtensions =
    setOf(
        "html",
        "jsx",
        "report.html",
        "socmed.html",
        "webdoc.html",
        "resume.html",
        "chart.html",
        "drawio",
    )

private val CodeExtensions =
    setOf(
        "astro",
        "bash",
        "bat",
        "c",
        "cjs",
        "cpp",
        "cs",
        "css",
        "dockerfile",
        "env",
        "fish",
        "go",
        "java",
        "js",
        "json",
        "json5",
        "jsonc",
        "kt",
        "kotlin",
        "less",
        "lua",
        "matlab",
        "mjs",
        "php",
        "ps1",
        "py",
        "pyi",
        "pyx",
        "r",
        "rb",
        "rs",
        "sass",
        "scala",
        "scss",
        "sh",
        "sql",
        "stylus",
        "swift",
        "ts",
        "tsx",
        "yaml",
        "yml",
        "zsh",
    )
