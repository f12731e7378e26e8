package com.elroren.domain.file

/**
 * Content type of a favorited file.
 */
enum class FileFavoriteContentType {
    Unknown,
    Html,
    Word,
    Ppt,
    Excel,
    Pdf,
    Note,
    Image,
    Podcast,
}
