/*
 * Draws one question inside animated content, looked up by id in the request payload. It shows the
 * question's title and a scrollable input body fed with the question's saved draft. When the
 * question allows other answers, it also shows an inline custom answer field. The custom-answer
 * input mode compacts the title and shrinks the body to a fixed height. Focus changes from the
 * custom field are written into the shared customInputFocused state.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens.Spacing

/** 提问回答动画内容：按题目 id 展示标题、题目输入体和自定义回答。 */
internal class AskForUserQuestionContent(
    private val request: AskForUserRequest,
    private val state: State<AskForUserPluginState>,
    private val customAnswerInputMode: Boolean,
    private val controller: AskForUserController,
    private val locked: Boolean,
    private val canContinue: Boolean,
    private val isLast: Boolean,
    private val customInputFocused: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        questionId: String,
    ) {
        // An id missing from the payload makes this render nothing instead of failing.
        val question = request.payload.questions.firstOrNull { it.id == questionId } ?: return
        // A question with no saved draft starts from EmptyAskAnswerDraft.
        val draft = state.value.drafts[question.id] ?: EmptyAskAnswerDraft
        val vertical = Arrangement.spacedBy(Spacing.app(8))
        Column(
            verticalArrangement = vertical,
            horizontalAlignment = Alignment.Start,
        ) {
            AskQuestionTitle(
                question = question,
                compact = customAnswerInputMode,
            )
            // 自定义输入模式下固定高度，否则占满剩余空间并保证最小高度。
            val modifier1 =
                if (customAnswerInputMode) {
                    Modifier.height(Spacing.app(58))
                } else {
                    // weight is available here only because this runs in the Column's scope.
                    // heightIn keeps at least 266 scaled units even when the weight share would be
                    // smaller.
                    Modifier
                        .weight(1f)
                        .heightIn(min = Spacing.app(266))
                }
            ComposerOperationScrollBody(
                modifier = modifier1,
            ) {
                AskQuestionInput(
                    controller = controller,
                    question = question,
                    draft = draft,
                )
            }
            if (question.allowsOther) {
                // The primary action matches the footer button: submit on the last question, next
                // otherwise.
                AskInlineCustomAnswer(
                    controller = controller,
                    question = question,
                    draft = draft,
                    locked = locked,
                    canContinue = canContinue,
                    onPrimaryAction = if (isLast) controller::submit else controller::next,
                    onFocusChanged = { customInputFocused.value = it },
                )
            }
        }
    }
}
