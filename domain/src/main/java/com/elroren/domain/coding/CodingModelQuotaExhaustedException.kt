package com.elroren.domain.coding

/** 大模型余量耗尽 */
class CodingModelQuotaExhaustedException(
    message: String,
) : Exception(message)
