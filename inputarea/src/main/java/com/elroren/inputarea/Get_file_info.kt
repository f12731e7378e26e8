/*
 * Extracts the last path segment, treating backslashes as slashes and ignoring one trailing slash,
 * and returns empty on failure.
 */
package com.elroren.inputarea

fun getFileNameByPath(path: String): String {
    return try {
        if (path.isEmpty()) {
            ""
        } else {
            path
                .replace('\\', '/')
                .removeSuffix("/")
                .substringAfterLast('/')
        }
    } catch (e: Throwable) {
        ""
    }
}
