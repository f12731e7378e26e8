/*
 * Offers two ways to close the input area, and both blur the editor first and then dispatch a UI
 * update that closes the attachment panel. The composable version returns a remembered callback
 * that launches the dispatch in the composition's scope. The suspend extension runs the same two
 * steps in the caller's coroutine.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaUiState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 关闭输入区：blur + UI 重置编辑态，[InputAreaModel.dispatch] 以 UNDISPATCHED 方式立即开始执行。
 *
 * @param inputAreaModel 由页面创建的 [InputAreaModel] 实例
 * @return 可反复调用的收起输入区回调
 */
@Composable
fun rememberChatInputDismissHandler(inputAreaModel: InputAreaModel): () -> Unit {
    val scope = rememberCoroutineScope()
    // Keyed on the model and the scope, so the same callback instance is returned until either one
    // changes.
    return remember(inputAreaModel, scope) {
        {
            inputAreaModel.editor.blur()
            // UNDISPATCHED starts dispatch on the calling thread right away, up to its first
            // suspension point.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                inputAreaModel.dispatch(
                    InputAreaAction.UiUpdate { it.copy(attachmentPanelOpen = false) }
                )
            }
            // Makes the lambda return Unit instead of the launched Job, so it matches () -> Unit.
            Unit
        }
    }
}

/**
 * 页面失活时：只退焦点，再 dispatch 折叠区。不依赖 Compose 协程。
 */
suspend fun InputAreaModel.dismissForChatPageInactive() {
    // Focus is dropped before dispatch suspends, so it is already gone even if the caller's
    // coroutine is cancelled mid-dispatch.
    editor.blur()
    dispatch(InputAreaAction.UiUpdate { it.copy(attachmentPanelOpen = false) })
}
