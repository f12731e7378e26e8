package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployAccess

/**
 * 部署通知的发送结果与提示文案。
 */
data class CodingDeployNoticeFeedback(
    val sent: Boolean,
    val message: String,
)

/**
 * Only a collaborator blocked from deploying may notify the owner, one notice at a time and only
 * until one has been sent.
 */
internal fun canSendCollaborationDeployNotice(
    access: CodingDeployAccess.Collaborator?,
    sending: Boolean,
    sent: Boolean,
): Boolean = access != null && !sending && !sent

/**
 * Maps the notice request's result to its toast; a failure keeps sent false and shows its own
 * message, or the fallback when it has none.
 */
internal fun collaborationDeployNoticeFeedback(result: Result<Unit>): CodingDeployNoticeFeedback =
    result.fold(
        onSuccess = { CodingDeployNoticeFeedback(sent = true, message = "已通知项目所有者") },
        onFailure = { CodingDeployNoticeFeedback(sent = false, message = it.message ?: "消息发送失败，请稍后再试") },
    )
