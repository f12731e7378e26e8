package com.elroren.data.coding

/**
 * 始终返回空字符串的挂起函数。
 */
internal val cozeCodingChatRepositoryEmptyString: suspend () -> String = { "" }
