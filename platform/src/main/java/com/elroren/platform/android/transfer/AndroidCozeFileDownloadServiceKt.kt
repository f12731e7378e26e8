/*
 * Turns an arbitrary title into a file name that downloads can use.
 */
package com.elroren.platform.android.transfer

/**
 * Each backslash, slash, colon, star, question mark, quote, angle bracket, pipe or control
 * character becomes one hyphen; for example "a/b:c" becomes "a-b-c".
 */
private val invalidDownloadFileNameCharacters =
    Regex("""[\\/:*?"<>|\u0000-\u001F\u007F]""")

/**
 * 清洗下载文件名中的非法字符；结果为空、"." 或 ".." 时回退为 "download"。
 *
 * 操作实体：下载文件名。
 */
internal fun sanitizeDownloadFileName(name: String): String {
    val normalizedFileName =
        name
            .replace(invalidDownloadFileNameCharacters, "-")
            .trim()

    return if (normalizedFileName.isEmpty() || normalizedFileName == "." || normalizedFileName == "..") {
        "download"
    } else {
        normalizedFileName
    }
}
