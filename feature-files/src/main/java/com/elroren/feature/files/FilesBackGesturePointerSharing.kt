/*
 * Appends the shared element that attaches the pointer-sharing node.
 */
package com.elroren.feature.files

import androidx.compose.ui.Modifier

internal fun Modifier.shareFilesBackGesturePointerInput(): Modifier {
    return this then FilesBackGesturePointerSharingElement
}
