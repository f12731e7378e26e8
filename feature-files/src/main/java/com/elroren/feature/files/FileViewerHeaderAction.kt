/*
 * Actions the file viewer header can offer the user.
 */
package com.elroren.feature.files

enum class FileViewerHeaderAction {
    Toc,
    Share,
    Favorite,
    Download,
    Copy,
    Quote,
    OpenSession,
    OpenWithSystem,
}
