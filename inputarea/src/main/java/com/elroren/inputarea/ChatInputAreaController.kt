/*
 * Lets outside code drive whichever model is attached: editing the draft, setting the placeholder
 * and moving focus. While no model is bound, every suspend call returns without effect and the
 * getters return an empty list or false. Draft changes go through the model's dispatch,
 * placeholder changes through updateState.
 */
package com.elroren.inputarea

public class ChatInputAreaController {
    internal var model: ChatInputAreaModel? = null
        private set

    internal fun attach(model: ChatInputAreaModel) {
        this.model = model
    }

    /**
     * Clears only when the given model is the bound one, so a late detach from a replaced model
     * keeps the newer attachment.
     */
    internal fun detach(model: ChatInputAreaModel) {
        if (this.model == model) {
            this.model = null
        }
    }

    /**
     * 插入基础消息
     * */
    public suspend fun insertUserQueryPrompt(options: InsertUserQueryPromptOptions) {
        val target = model ?: return
        // The patch sets the leading segments, empty when none are given, together with the body
        // built from the prompt.
        val segments = options.prompt.toInputSegments()
        target.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    leadingSegments = options.leadingSegments ?: emptyList(),
                    bodySegments = segments,
                ),
            ),
        )
        // The placeholder changes only when one is given; null leaves the current one.
        options.placeholder?.let { placeholder ->
            target.updateState { state ->
                state.copy(placeholder = InputAreaPlaceholder.Fixed(placeholder))
            }
        }
    }

    /**
     *  获取消息
     * */
    public fun getUserQueryPrompt(): List<ChatInputPromptBlock> {
        return model?.prompt ?: emptyList()
    }

    /**
     * 清空输入内容
     */
    public suspend fun clearUserQueryPrompt() {
        val target = model ?: return
        // The patch carries only an empty body; leading segments are not named in it.
        target.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    bodySegments = emptyList(),
                ),
            ),
        )
    }

    /** 设置placeholder */
    public suspend fun setPlaceholder(placeholder: String) {
        model?.updateState { state ->
            state.copy(placeholder = InputAreaPlaceholder.Fixed(placeholder))
        }
    }

    /**
     * 失去焦点
     */
    public suspend fun blur() {
        val target = model ?: return
        // The editor blurs before the state is marked unfocused, the reverse of focus, which sets
        // the state first and then moves the editor.
        target.editor.blur()
        target.dispatch(
            InputAreaAction.UiUpdate { state ->
                state.copy(focused = false)
            },
        )
    }

    /**
     * 获取焦点
     */
    public suspend fun focus() {
        val target = model ?: return
        target.dispatch(
            InputAreaAction.UiUpdate { state ->
                state.copy(focused = true)
            },
        )
        target.editor.focusToCursor()
    }

    /**
     * 获取焦点到底部
     */
    public suspend fun focusToBottom() {
        val target = model ?: return
        target.dispatch(
            InputAreaAction.UiUpdate { state ->
                state.copy(focused = true)
            },
        )
        target.editor.focusToBottom()
    }

    /**
     * 是否获取焦点
     *
     * 用于判断输入框是否处于聚焦状态。
     */
    public fun isFocused(): Boolean {
        // Reads the flag from the store's current state.
        return model?.store?.state?.ui?.focused ?: false
    }
}
