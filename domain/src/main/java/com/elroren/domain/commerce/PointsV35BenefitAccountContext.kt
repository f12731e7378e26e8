package com.elroren.domain.commerce

// 权益账号上下文。
// - `accountId`: 账号 ID。
// - `enterpriseId`: 所属企业 ID。
// - `accountType`: 账号类型。
data class PointsV35BenefitAccountContext(
  val accountId: String = "",
  val enterpriseId: String = "",
  val accountType: PointsV35AccountType,
)
