/*
 * Renders the save action of a favorite tag editor sheet as a clickable text label. Its wording
 * follows the saving flag, while its color and clickability follow canSave, and a click hands the
 * normalized name, trimmed description and possible duplicate tag to onSave.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

private class FavoriteTagEditorSheetButton(
    private val saving: Boolean,
    private val canSave: Boolean,
    private val secondaryColor: androidx.compose.ui.graphics.Color,
    private val onSave: (String, String?, FavoriteTagItem?) -> Unit,
    private val normalizedName: String,
    private val descriptionState: androidx.compose.runtime.MutableState<String>,
    private val duplicateTag: FavoriteTagItem?,
) {

    @Composable
    fun Content() {
                    val actionText = if (saving) "保存中" else "保存"
                    val actionColor = if (canSave) CozeTokens.Fg.cozFgHighlightBlue else secondaryColor
                    androidx.compose.material.Text(actionText, Modifier.cozeClickable(enabled = canSave) {
                        // The description is read from its state when the click happens and then
                        // trimmed. duplicateTag may be null and is passed through unchanged.
                        onSave(normalizedName, descriptionState.value.trim(), duplicateTag)
                    }.padding(vertical = CozeTokens.Spacing.app(12)), actionColor, style = CozeTokens.Typography.base16Medium)
    }
}
