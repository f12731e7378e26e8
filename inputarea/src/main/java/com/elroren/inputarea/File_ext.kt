/*
 * Classifies files by extension. getFileExt takes the text after the last dot of a file name and
 * lowercases it. Each isX check then tests whether that extension is in one fixed category list.
 * The checks are independent, so one extension can match several categories: "html" is in both
 * webExts and codeExts.
 */
package com.elroren.inputarea

val wordExts = listOf("doc", "docx")

val xlsExts = listOf("xls", "xlsx", "csv", "numbers")

val pptExts = listOf("ppt", "pptx")

val pdfExts = listOf("pdf")

val mdExts = listOf("md", "markdown", "rst")

val webExts = listOf("html")

val txtExts = listOf("txt")

val codeExts = listOf(
    "js",
    "jsx",
    "ts",
    "tsx",
    "py",
    "java",
    "c",
    "cpp",
    "h",
    "hpp",
    "html",
    "htm",
    "css",
    "scss",
    "less",
    "php",
    "rb",
    "go",
    "sh",
    "bash",
    "json",
    "xml",
    "yaml",
    "yml",
    "env",
    "gitignore",
    "conf",
    "cfg",
    "ini",
    "lock",
    "prettierrc",
    "eslintrc",
    "babelrc",
    "Dockerfile",
    "config",
    "gitmodules"
)

val imageExts = listOf("jpg", "jpg2", "jpeg", "png", "webp", "gif", "heic", "heif", "bmp", "pcd", "tif", "tiff", "avif")

val audioExts = listOf("wav", "mp3", "flac", "m4a", "aac", "ogg", "wma", "midi")

val videoExts = listOf("mp4", "avi", "mov", "3gp", "flv", "webm", "wmv", "m4v", "mkv")

val zipExts = listOf("rar", "zip", "7z", "gzip", "bz2")

/**
 * Returns "" when there is no usable extension. For example, "Report.PDF" gives "pdf", "a.tar.gz"
 * gives "gz", and ".gitignore" gives "".
 */
fun getFileExt(fileName: String): String {
    if (fileName.isEmpty()) return ""

    val dotIndex = fileName.lastIndexOf('.')
    // A result of -1 means the name has no dot. A result of 0 means a leading-dot name such as
    // ".env", which is treated as having no extension.
    if (dotIndex <= 0) return ""

    return fileName.substring(dotIndex + 1)
        .takeIf {
            // Rejects names ending in a dot ("name.") and names where the last dot sits in a
            // directory segment. For example, "dir.v2/file" would yield "v2/file", which is
            // rejected.
            it.isNotEmpty() &&
                    !it.contains('/') &&
                    !it.contains('\\')
        }?.lowercase()
        .orEmpty()
}

/**
 * Matching is exact and case-sensitive, so callers should pass the lowercase value from
 * getFileExt.
 */
fun isPdf(ext: String): Boolean {
    return pdfExts.contains(ext)
}

fun isPpt(ext: String): Boolean {
    return pptExts.contains(ext)
}

fun isWord(ext: String): Boolean {
    return wordExts.contains(ext)
}

fun isXls(ext: String): Boolean {
    return xlsExts.contains(ext)
}

fun isMd(ext: String): Boolean {
    return mdExts.contains(ext)
}

fun isWeb(ext: String): Boolean {
    return webExts.contains(ext)
}

fun isCode(ext: String): Boolean {
    return codeExts.contains(ext)
}

fun isTxt(ext: String): Boolean {
    return txtExts.contains(ext)
}

fun isImage(ext: String): Boolean {
    return imageExts.contains(ext)
}

fun isAudio(ext: String): Boolean {
    return audioExts.contains(ext)
}

fun isVideo(ext: String): Boolean {
    return videoExts.contains(ext)
}

fun isZip(ext: String): Boolean {
    return zipExts.contains(ext)
}
