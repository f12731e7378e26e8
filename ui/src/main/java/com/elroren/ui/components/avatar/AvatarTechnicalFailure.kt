package com.elroren.ui.components.avatar

/**
 * 头像链路的技术失败事件。
 *
 * @property operation 发生失败的技术操作类型。
 * @property error 原始异常对象。
 */
data class AvatarTechnicalFailure(
    val operation: AvatarTechnicalOperation,
    val error: Throwable
)
