/*
 * Holds one file result's fields as plain strings, plus an icon and an optional source session id.
 */
package com.elroren.feature.search

import androidx.compose.ui.graphics.vector.ImageVector

data class SessionSearchFile(
    val id: String,
    val uri: String,
    val url: String,
    val name: String,
    val size: String,
    val type: String,
    val time: String,
    val sourceSessionId: String?,
    val icon: ImageVector,
)
