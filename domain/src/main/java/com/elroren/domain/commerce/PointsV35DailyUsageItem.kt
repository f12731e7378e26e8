package com.elroren.domain.commerce

// 积分按天聚合消耗明细。
// - `date`: 日期。
// - `total`: 当天消耗总额。
data class PointsV35DailyUsageItem(
  val date: String = "",
  val total: Double = 0.0,
)
