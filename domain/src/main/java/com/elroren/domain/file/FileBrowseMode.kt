/*
 * Two ways to list files: as a nested tree or as a flat list.
 */
package com.elroren.domain.file

enum class FileBrowseMode {
    Tree,
    Flat,
}
