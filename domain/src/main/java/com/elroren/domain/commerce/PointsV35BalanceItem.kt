package com.elroren.domain.commerce

// 积分余额明细。
// - `source`: 积分来源枚举。
// - `total`: 总额。
// - `remaining`: 剩余额。
// - `startedAtEpochSeconds`: 起效时间（秒级时间戳）。
// - `expiredAtEpochSeconds`: 过期时间（秒级时间戳）。
// - `title`: 展示标题。
// - `showName`: 展示名称。
data class PointsV35BalanceItem(
  val source: PointsV35BalanceSource,
  val total: String = "0",
  val remaining: String = "0",
  val startedAtEpochSeconds: Long? = null,
  val expiredAtEpochSeconds: Long? = null,
  val title: String = "",
  val showName: String = "",
)
