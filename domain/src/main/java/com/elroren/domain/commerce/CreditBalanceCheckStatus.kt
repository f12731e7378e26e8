package com.elroren.domain.commerce

/** 额度校验结果状态. */
enum class CreditBalanceCheckStatus { Pass, Reject, Error }
