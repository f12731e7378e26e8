/*
 * Renders one row of a lazy member list, chosen by index, and on click runs the selection in the
 * given coroutine scope. The plugin first selects the member, then the panel closes, then the UI
 * state is marked unfocused, and after one frame the editor regains focus at the bottom.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.withFrameNanos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AtMemberItem(
    private val items: List<AtMember>,
    private val coroutineScope: CoroutineScope,
    private val plugin: AtMembersPlugin,
    private val model: InputAreaModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must fall within items, or the list lookup throws.
        val member = items[index]
        AtMemberRow(member) {
            coroutineScope.launch {
                plugin.select(model, member)
                model.dispatch(InputAreaAction.PanelClose)
                // After the close, the input area is no longer focused.
                model.dispatch(InputAreaAction.UiUpdate {
                    it.copy(
                        focused = false,
                    )
                })
                // Wait one frame before moving the focus back to the editor.
                withFrameNanos {
                }
                model.editor.focusToBottom()
            }
        }
    }
}
