/*
 * Chooses whether the loading dots loop on their own or follow progress.
 */
package com.elroren.ui.components.loading

enum class MirageLoadingMode {
    Loop,
    Progress
}
