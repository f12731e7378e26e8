package com.elroren.domain.commerce

/** 额度限制校验场景. */
enum class CreditBalanceBizType {
    /** 统一站 */
    CozeSpace,
    /** 编程 */
    CozeCoding,
}
