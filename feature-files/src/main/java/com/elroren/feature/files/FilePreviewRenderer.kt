/*
 * Fixed set of renderer kinds a file preview can use, with Default included.
 */
package com.elroren.feature.files

enum class FilePreviewRenderer {
    Excel,
    Code,
    Image,
    Markdown,
    Mdx,
    Pdf,
    Web,
    Podcast,
    Default,
}
