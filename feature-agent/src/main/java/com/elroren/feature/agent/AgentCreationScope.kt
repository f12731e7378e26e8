package com.elroren.feature.agent

/**
 * 发起创建操作时固定的作用域。
 */
data class AgentCreationScope(
    /** 发起创建的用户。 */
    val userId: String,
    /** 发起创建时所在的组织标识。 */
    val organizationId: String,
) {
    /** 用户 ID 非空白时作用域有效。 */
    fun isValid(): Boolean = userId.isNotBlank()
}
