/*
 * Maps a file name to an uppercase type label. The trimmed, lowercased name is first matched whole
 * against a few special HTML names. Otherwise the text after its last dot is looked up in an
 * extension table, and any miss yields UNKNOWN.
 */
package com.elroren.feature.search

import java.util.Locale

/**
 * Whole names are checked before extensions, so report.html yields WEBDOC instead of the WEB that
 * html alone would give.
 */
private val SessionSearchSpecialFileTypes = mapOf(
    "report.html" to "WEBDOC",
    "socmed.html" to "WEBDOC",
    "webdoc.html" to "WEBDOC",
    "resume.html" to "WEBRESUME",
    "pptx.html" to "WEBPPT",
    "chart.html" to "WEBCHART",
)

/**
 * Keys are lowercase extensions without the dot, which matches the normalized form used in the
 * lookup.
 */
private val SessionSearchExtensionTypes = buildMap {
    putAll(setOf("xlsx", "xlsm", "xlsb", "xls", "csv", "ods").associateWith { "EXCEL" })
    putAll(
        setOf(
            "css", "scss", "sass", "less", "stylus", "go", "json", "json5", "jsonc",
            "tsx", "ts", "js", "mjs", "cjs", "py", "pyx", "pyi", "rs", "php", "java",
            "kt", "scala", "c", "cpp", "cs", "swift", "kotlin", "rb", "lua", "r",
            "matlab", "sql", "sh", "bash", "zsh", "fish", "ps1", "bat", "astro",
            "yaml", "yml", "env", "dockerfile",
        ).associateWith { "CODE" }
    )
    putAll(setOf("jpg", "jpeg", "gif", "png", "webp", "heic").associateWith { "IMAGE" })
    put("md", "MARKDOWN")
    put("mdx", "MDX")
    put("pdf", "PDF")
    put("txt", "TEXT")
    putAll(setOf("doc", "docx").associateWith { "DOC" })
    putAll(setOf("jsx", "html").associateWith { "WEB" })
    putAll(setOf("ppt", "pptx").associateWith { "PPT" })
    putAll(
        setOf(
            "cvp", "mp4", "avi", "mov", "wmv", "webm", "flv", "mpeg", "ogm",
            "ogv", "mkv", "3gp", "ogg", "m4v",
        ).associateWith { "VIDEO" }
    )
    put("cvs", "CVS")
    putAll(setOf("mp3", "wav", "m4a", "aiff", "aac").associateWith { "AUDIO" })
    put("drawio", "WEBDRAWIO")
    put("podcast", "PODCAST")
    put("zip", "ZIP")
}

internal fun sessionSearchFileTypeLabel(fileName: String): String {
    // Locale.ROOT keeps lowercasing the same whatever the device language is.
    val normalized = fileName.trim().lowercase(Locale.ROOT)
    SessionSearchSpecialFileTypes[normalized]?.let { return it }
    // Only the last dot counts, so backup.tar.zip gives zip, while a name with no dot, such as
    // README, finds no entry and yields UNKNOWN.
    val extension = normalized.substringAfterLast('.', missingDelimiterValue = "")
    return SessionSearchExtensionTypes[extension] ?: "UNKNOWN"
}
