/*
 * Enumerates nine file kinds, with Unknown among them.
 */
package com.elroren.inputarea

enum class InputProductFileType {
    Image,
    Doc,
    Pdf,
    Mdx,
    Markdown,
    Ppt,
    Web,
    Excel,
    Unknown,
}
