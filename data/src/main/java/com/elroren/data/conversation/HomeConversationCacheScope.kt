package com.elroren.data.conversation

/**
 * 首页会话缓存按账号、组织、企业划分边界。
 */
data class HomeConversationCacheScope(
    val userId: String,
    val organizationId: String,
    val enterpriseId: String = "",
)
