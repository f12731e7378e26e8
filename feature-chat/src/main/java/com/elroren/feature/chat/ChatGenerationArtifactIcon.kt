/*
 * Picks icons for chat artifacts using two independent schemes. For execution artifacts,
 * executionArtifactIconPresentation maps a known kind string to a fixed icon and tone. Any other
 * kind gets a file name from executionArtifactTechnicalFileName, and
 * chatExecutionArtifactFileIconPresentation classifies that name's extension. Generated artifacts
 * go through chatGenerationArtifactIconForFileName instead, which returns an icon kind or null.
 * Each scheme has its own extension sets, so one extension can land differently: ogg is music for
 * generated artifacts but video for execution artifacts. Both lookups lowercase the name and drop
 * any query or fragment first.
 */
package com.elroren.feature.chat

import com.elroren.ui.icons.CozeIcons

/**
 * Compound suffixes are matched whole against the end of a generated artifact's name, before the
 * last-dot extension is taken; without this, a name like deck.pptx.html would only yield html.
 */
private val GenerationArtifactExactExtensions = setOf(
    ".podcast.html",
    ".poster.html",
    ".pptx.html",
    ".report.html",
    ".socmed.html",
    ".webdoc.html",
    ".resume.html",
)

private val GenerationArtifactAudioExtensions = setOf("mp3", "wav", "m4a", "aac", "flac", "ogg")

private val GenerationArtifactImageExtensions = setOf("png", "jpg", "jpeg", "gif", "webp", "bmp", "svg")

private val GenerationArtifactPresentationExtensions = setOf("ppt", "pptx")

private val GenerationArtifactSpreadsheetExtensions = setOf(
    "xlsx",
    "xlsm",
    "xlsb",
    "xls",
    "csv",
    "ods",
)

private val GenerationArtifactVideoExtensions = setOf(
    "mp4",
    "mov",
    "m4v",
    "webm",
    "avi",
    "mkv",
    "cvs",
    "cvp",
)

private val GenerationArtifactDocumentExtensions = setOf(
    "md",
    "mdx",
    "pdf",
    "txt",
    "doc",
    "docx",
)

private val GenerationArtifactWebExtensions = setOf("html", "htm", "jsx")

private val GenerationArtifactCodeExtensions = setOf(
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

private val ExecutionArtifactSpreadsheetExtensions = setOf(
    "xlsx",
    "xlsm",
    "xlsb",
    "xls",
    "csv",
    "ods",
)

private val ExecutionArtifactCodeExtensions = setOf(
    "css",
    "scss",
    "sass",
    "less",
    "stylus",
    "go",
    "json",
    "json5",
    "jsonc",
    "tsx",
    "ts",
    "js",
    "mjs",
    "cjs",
    "py",
    "pyx",
    "pyi",
    "rs",
    "php",
    "java",
    "kt",
    "scala",
    "c",
    "cpp",
    "cs",
    "swift",
    "kotlin",
    "rb",
    "lua",
    "r",
    "matlab",
    "sql",
    "sh",
    "bash",
    "zsh",
    "fish",
    "ps1",
    "bat",
    "astro",
    "yaml",
    "yml",
    "env",
    "dockerfile",
    "bib",
    "cls",
    "bst",
)

private val ExecutionArtifactImageExtensions = setOf("jpg", "jpeg", "gif", "png", "webp")

private val ExecutionArtifactWebExtensions = setOf("jsx", "html")

/**
 * slide counts as a presentation only in the execution scheme.
 */
private val ExecutionArtifactPresentationExtensions = setOf("ppt", "pptx", "slide")

private val ExecutionArtifactArchiveExtensions = setOf("zip")

/**
 * podcast is matched here as a plain extension, so a name like show.podcast gets the music icon.
 */
private val ExecutionArtifactAudioExtensions = setOf("mp3", "wav", "m4a", "aiff", "aac", "podcast")

private val ExecutionArtifactVideoExtensions = setOf(
    "mp4",
    "avi",
    "mov",
    "wmv",
    "webm",
    "flv",
    "mpeg",
    "ogm",
    "ogv",
    "mkv",
    "3gp",
    "ogg",
    "m4v",
    "cvp",
)

private val ExecutionArtifactVideoTrackExtensions = setOf("track")

private val ExecutionArtifactVideoScriptExtensions = setOf("script", "cvs")

private val ExecutionArtifactDefaultDocumentExtensions = setOf(
    "md",
    "mdx",
    "txt",
    "doc",
    "docx",
    "drawio",
    "tex",
)

/**
 * Kind is compared trimmed and lowercased, so " Image " matches image. Unlisted kinds fall through
 * to the file-name scheme. A video kind gets the Indigo tone, while a video file found by its
 * extension gets Blue.
 */
fun ChatExecutionArtifactDescriptor.executionArtifactIconPresentation(): ChatExecutionArtifactIconPresentation {
    return when (kind.trim().lowercase()) {
        "image" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.image,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        "plugin" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.puzzle,
            tone = ChatExecutionArtifactIconTone.Orange,
        )
        "audio", "music" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.music,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        "email" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.mail,
            tone = ChatExecutionArtifactIconTone.Purple,
        )
        "video" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.video,
            tone = ChatExecutionArtifactIconTone.Indigo,
        )
        "task", "background_task" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.activity,
            tone = ChatExecutionArtifactIconTone.Pink,
        )
        "calendar" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.calendar,
            tone = ChatExecutionArtifactIconTone.Green,
        )
        else -> chatExecutionArtifactFileIconPresentation(executionArtifactTechnicalFileName())
    }
}

/**
 * Reduces title, description, uri and url (a null url counts as empty) to their last path
 * segments, in that order. The first segment with a usable extension wins. Otherwise the result is
 * the trimmed title, then any non-empty segment, then a fixed placeholder. Example: title Q3
 * report with uri /files/q3.xlsx?sig=1 gives segments Q3 report and q3.xlsx, and only q3.xlsx has
 * an extension, so it is returned.
 */
fun ChatExecutionArtifactDescriptor.executionArtifactTechnicalFileName(): String {
    val candidates = listOf(
        title,
        description,
        uri,
        url.orEmpty(),
    ).map(String::executionArtifactResourceFileName)

    // The title fallback is the trimmed title itself, not its segment, so a title like Reports/Q3
    // is kept whole.
    return candidates.firstOrNull(String::hasExecutionArtifactExtension)
        ?: title.trim().takeIf(String::isNotEmpty)
        ?: candidates.firstOrNull(String::isNotEmpty)
        ?: "未命名产物"
}

/**
 * Turns backslashes into slashes so both path styles split alike, strips the query and then the
 * fragment, and keeps the last non-empty segment. For example, a\b\c.txt?x=1 gives c.txt, dir/sub/
 * gives sub, and a blank string gives empty.
 */
private fun String.executionArtifactResourceFileName(): String {
    val normalized = trim()
        .replace('\\', '/')
        .substringBefore('?')
        .substringBefore('#')
    return normalized.split('/').lastOrNull(String::isNotEmpty).orEmpty()
}

/**
 * Requires a dot that is neither the first nor the last character, with no whitespace after it. So
 * .env and notes. fail, as does a name with no dot (index -1), and v1.2 draft fails because the
 * text after the dot contains a space.
 */
private fun String.hasExecutionArtifactExtension(): Boolean {
    val dotIndex = lastIndexOf('.')
    return dotIndex in 1 until lastIndex && substring(dotIndex + 1).none(Char::isWhitespace)
}

/**
 * Strips the query and fragment, lowercases, and then takes the text after the last dot. With no
 * dot, the whole name becomes the extension, so Dockerfile becomes dockerfile and matches the code
 * set. Branches are tried top-down with pdf first, and anything unmatched gets the pink text icon.
 */
fun chatExecutionArtifactFileIconPresentation(fileName: String): ChatExecutionArtifactIconPresentation {
    val normalized = fileName.substringBefore('?').substringBefore('#').lowercase()
    val extension = normalized.substringAfterLast('.', normalized)
    return when {
        extension == "pdf" -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileText,
            tone = ChatExecutionArtifactIconTone.Red,
        )
        extension in ExecutionArtifactSpreadsheetExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileSpreadsheet,
            tone = ChatExecutionArtifactIconTone.Green,
        )
        extension in ExecutionArtifactCodeExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.squareTerminal,
            tone = ChatExecutionArtifactIconTone.Purple,
        )
        extension in ExecutionArtifactWebExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.globe,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        extension in ExecutionArtifactPresentationExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.presentation,
            tone = ChatExecutionArtifactIconTone.Orange,
        )
        extension in ExecutionArtifactArchiveExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileArchive,
            tone = ChatExecutionArtifactIconTone.Yellow,
        )
        extension in ExecutionArtifactAudioExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.music,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        extension in ExecutionArtifactVideoExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.video,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        extension in ExecutionArtifactImageExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.image,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        extension in ExecutionArtifactVideoTrackExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.video,
            tone = ChatExecutionArtifactIconTone.Indigo,
        )
        extension in ExecutionArtifactVideoScriptExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileText,
            tone = ChatExecutionArtifactIconTone.Orange,
        )
        extension in ExecutionArtifactDefaultDocumentExtensions -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileText,
            tone = ChatExecutionArtifactIconTone.Blue,
        )
        else -> ChatExecutionArtifactIconPresentation(
            icon = CozeIcons.fileText,
            tone = ChatExecutionArtifactIconTone.Pink,
        )
    }
}

/**
 * Returns null when nothing matches. This includes names without a dot, whose extension is empty
 * here, unlike the execution scheme. Compound suffixes are checked first, so x.report.html?v=1
 * yields .report.html and FileText rather than html and Globe.
 */
fun chatGenerationArtifactIconForFileName(fileName: String): ChatGenerationArtifactIconKind? {
    val normalized = fileName.substringBefore('?').substringBefore('#').lowercase()
    val exactExtension = GenerationArtifactExactExtensions.firstOrNull(normalized::endsWith)
    val extension = exactExtension ?: normalized.substringAfterLast('.', "")

    return when {
        // A bare podcast extension counts as music here, even though it is not in the audio set.
        extension == ".podcast.html" || extension == "podcast" ||
            extension in GenerationArtifactAudioExtensions -> ChatGenerationArtifactIconKind.Music
        extension == ".poster.html" || extension in GenerationArtifactImageExtensions ->
            ChatGenerationArtifactIconKind.Image
        extension == ".pptx.html" || extension in GenerationArtifactPresentationExtensions ->
            ChatGenerationArtifactIconKind.Presentation
        extension in GenerationArtifactSpreadsheetExtensions ->
            ChatGenerationArtifactIconKind.FileSpreadsheet
        extension in GenerationArtifactCodeExtensions ->
            ChatGenerationArtifactIconKind.SquareTerminal
        extension in GenerationArtifactVideoExtensions ->
            ChatGenerationArtifactIconKind.Video
        // These compound suffixes count as documents even though they end in html; plain html or
        // htm falls to the Globe branch below.
        extension == ".report.html" || extension == ".socmed.html" ||
            extension == ".webdoc.html" || extension == ".resume.html" ||
            extension in GenerationArtifactDocumentExtensions -> ChatGenerationArtifactIconKind.FileText
        extension in GenerationArtifactWebExtensions -> ChatGenerationArtifactIconKind.Globe
        else -> null
    }
}

/** The mark a generated artifact's file name maps to. */
enum class ChatGenerationArtifactIconKind { Music, Image, Presentation, FileSpreadsheet, SquareTerminal, Video, FileText, Globe }
