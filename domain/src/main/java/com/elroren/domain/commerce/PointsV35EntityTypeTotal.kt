package com.elroren.domain.commerce

// 按 entityType 聚合的总额。
data class PointsV35EntityTypeTotal(
  val entityType: PointsV35EntityType,
  val total: Double,
)
