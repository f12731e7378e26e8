/*
 * Lists the two kinds of item a favorite pick can target.
 */
package com.elroren.feature.files

enum class FilesFavoritePickKind {
    File,
    Image,
}
