/*
 * Returns the folder path unchanged, or null when it is blank or a global-root path with no slash,
 * for example "global-root:a" gives null but "global-root:a/b" is kept.
 */
package com.elroren.feature.files

internal object FilesFolderArchivePolicy {
    fun archivePath(folderPath: String): String? {
        return folderPath.takeUnless { path ->
            path.isBlank() || (
                path.startsWith("global-root:") &&
                    !path.contains('/')
            )
        }
    }
}
