/*
 * Prepares text for the file viewer by stripping HTML comment lines from markdown and turning
 * exceptions into short user-facing messages.
 */
package com.elroren.feature.files

// Removes HTML comment lines, leaving fenced code blocks untouched.
fun presentFileViewerMarkdown(content: String): String {
    // Both flags carry state from line to line, relying on filter visiting lines in order.
    var inFence = false
    var inHtmlComment = false
    return content.replace("\r\n", "\n")
        .replace('\r', '\n')
        .split('\n')
        .filter { line ->
            val trimmed = line.trim()
            if (trimmed.startsWith("```")) {
                inFence = !inFence
                return@filter true
            }
            if (inFence) return@filter true
            if (inHtmlComment) {
                if (trimmed.contains("-->")) inHtmlComment = false
                return@filter false
            }
            // Any line starting with <!-- is dropped whole; without --> on that line, later lines
            // are dropped until one contains -->.
            if (trimmed.startsWith("<!--")) {
                if (!trimmed.contains("-->")) inHtmlComment = true
                return@filter false
            }
            true
        }
        .joinToString("\n")
}

/**
 * A message that is blank, longer than 120 characters, or mentions Exception, details= or an
 * http(s) URL is replaced by the fixed fallback.
 */
fun presentFileViewerError(error: Throwable): String =
    error.message?.trim()
        ?.takeIf { message ->
            message.isNotBlank() &&
                message.length <= 120 &&
                !message.contains("Exception", ignoreCase = true) &&
                !message.contains("details=", ignoreCase = true) &&
                !message.contains("http://", ignoreCase = true) &&
                !message.contains("https://", ignoreCase = true)
        }
        ?: "文件预览加载失败，请检查网络后重试"
