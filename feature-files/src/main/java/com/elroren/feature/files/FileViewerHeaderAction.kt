package com.elroren.feature.files

/**
 * Actions the file viewer header can place as buttons or in overflow.
 */
internal enum class FileViewerHeaderAction {
    Toc,
    Share,
    Favorite,
    Download,
    Copy,
    Quote,
    OpenSession,
    OpenWithSystem,
}
