/*
 * Plain value holding a title, a file URI and an optional task id.
 */
package com.elroren.feature.files

data class ShareProductFavoriteTarget(
    val title: String,
    val fileUri: String,
    val taskId: String = "",
)
