/*
 * Runs one contact request and feeds its outcome back into EmailContactState. The tab is mapped to
 * a repository direction, the repository is called with the request's contact and cursor, and the
 * result is applied through updateState. A failure is reported only when completeFailure actually
 * changed the state. A fallback text per tab covers refresh errors that carry no message.
 */
@file:JvmName("EmailContactStateKt")

package com.elroren.feature.email

import com.elroren.domain.email.EmailContactDirection
import com.elroren.domain.email.EmailContactMessagePage

/**
 * 把联系人页签映射到邮箱仓储方向。
 *
 * 全部页签交给仓储不过滤方向，收件和发件页签分别传递固定方向。
 */
internal val EmailContactTab.direction: EmailContactDirection?
    get() = when (this) {
        // Null passes no direction filter to the repository.
        EmailContactTab.All -> null
        EmailContactTab.Receive -> EmailContactDirection.Receive
        EmailContactTab.Send -> EmailContactDirection.Send
    }

/**
 * 执行一次仍可完成当前状态的联系人请求。
 *
 * 请求完成后把结果交给状态机；只有失败被状态机接受（状态发生变化）时才上报技术错误。
 *
 * @param request 当前状态机创建的邮件请求。
 * @param getMessages 仓储方法接口。
 * @param updateState 使用指定纯函数更新页面状态的入口。
 * @param technicalReporter 应用层注入的技术错误上报入口。
 */
internal suspend fun executeEmailContactRequest(
    request: EmailContactRequest,
    getMessages: suspend (
        clawId: String,
        contactAddress: String,
        direction: EmailContactDirection?,
        cursor: String?,
    ) -> Result<EmailContactMessagePage>,
    updateState: (transform: (EmailContactState) -> EmailContactState) -> Unit,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
) {
    // The call runs outside updateState, so the transform below applies to whatever state is
    // current when the result arrives, not the state at launch.
    val result = getMessages(
        request.contact.clawId,
        request.contact.address,
        request.tab.direction,
        request.cursor,
    )
    updateState { state ->
        val error = result.exceptionOrNull()
        if (error == null) {
            state.completeSuccess(request, result.getOrThrow())
        } else {
            val nextState = state.completeFailure(request, error)
            // State inequality is the acceptance signal: a stale request returns the same state,
            // so nothing is reported.
            if (nextState != state) {
                technicalReporter.reportFailureSafely(
                    operation = request.tab.technicalOperation(),
                    error = error,
                    loadMore = request.kind == EmailContactRequestKind.LoadMore,
                )
            }
            nextState
        }
    }
}

/**
 * 返回页签刷新失败的默认用户文案。
 *
 * 错误没有提供可显示的具体原因时使用该兜底文本。
 *
 * @param tab 刷新失败的页签。
 */
internal fun getRefreshFailureText(tab: EmailContactTab): String = when (tab) {
    // Used by completeFailure when the error's message is null or blank.
    EmailContactTab.All -> "全部邮件加载失败"
    EmailContactTab.Receive -> "收件加载失败"
    EmailContactTab.Send -> "发件加载失败"
}
