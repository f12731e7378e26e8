/*
 * A file-private enum with two constants, TextIcon and IconOnly.
 */
package com.elroren.ui.gallery

private enum class ParityKind {
    TextIcon,
    IconOnly,
}
