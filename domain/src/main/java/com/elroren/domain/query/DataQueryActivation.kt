package com.elroren.domain.query

/**
 * observer/refresh 授权的一次判定。
 *
 * - [recoveryEventId] 是恢复事件身份。
 */
data class DataQueryActivation(
    val observed: Boolean = false,
    val refreshAllowed: Boolean = false,
    val recoveryEventId: Long = 0L,
)
