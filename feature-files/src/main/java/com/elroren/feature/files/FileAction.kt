/*
 * Lists the actions a file screen can offer.
 */
package com.elroren.feature.files

enum class FileAction {
    Download,
    Share,
    Copy,
    Favorite,
    Quote,
    OpenSession,
    OpenWithSystem,
}
