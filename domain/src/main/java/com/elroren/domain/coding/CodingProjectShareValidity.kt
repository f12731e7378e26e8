/*
 * Wraps a project share's validity period, kept as a millisecond string, with a one-day default.
 */
package com.elroren.domain.coding

/**
 * 项目分享的有效期，[wireValue] 为毫秒数字符串。
 */
@JvmInline
value class CodingProjectShareValidity(val wireValue: String) {
    init {
        // Blank or whitespace-only input throws IllegalArgumentException.
        require(wireValue.isNotBlank()) { "项目分享有效期为空" }
    }

    companion object {
        /** 默认 1 天 = 24 * 60 * 60 * 1000 ms */
        val Default: CodingProjectShareValidity = CodingProjectShareValidity("86400000")
    }
}
