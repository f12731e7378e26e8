/*
 * Describes an item previewed over an on-screen anchor rectangle; each variant narrows the item
 * type, copies its name, and fixes whether the preview animates.
 */
package com.elroren.inputarea

import androidx.compose.ui.geometry.Rect

sealed interface ReactionPreviewState {
    /**
     * Typed as Any here, so callers must match the variant to get a typed item.
     */
    val item: Any
    val itemName: String
    val anchor: Rect
    val animated: Boolean

    data class Emoji(
        override val item: ReactionConfigItem,
        override val anchor: Rect,
    ) : ReactionPreviewState {
        override val itemName: String = item.name
        override val animated: Boolean = false
    }

    data class QuickReply(
        override val item: QuickReplyConfigItem,
        override val anchor: Rect,
    ) : ReactionPreviewState {
        override val itemName: String = item.name
        override val animated: Boolean = true
    }
}
