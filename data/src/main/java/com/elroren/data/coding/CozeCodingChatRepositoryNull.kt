package com.elroren.data.coding

/**
 * 始终返回 null 的函数。
 */
internal val cozeCodingChatRepositoryNullString: () -> String? = { null }
