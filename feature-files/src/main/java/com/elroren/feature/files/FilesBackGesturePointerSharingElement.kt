/*
 * A stateless singleton element that creates the pointer-sharing node. Because equality is by
 * identity and the hash is fixed, every use compares equal, so the existing node can be kept.
 */
package com.elroren.feature.files

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal object FilesBackGesturePointerSharingElement : ModifierNodeElement<FilesBackGesturePointerSharingNode>() {
    override fun create(): FilesBackGesturePointerSharingNode = FilesBackGesturePointerSharingNode()

    /**
     * Nothing is updated, because the element carries no parameters.
     */
    override fun update(node: FilesBackGesturePointerSharingNode) = Unit

    override fun InspectorInfo.inspectableProperties() {
        name = "shareFilesBackGesturePointerInput"
    }

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = 1178748755
}
