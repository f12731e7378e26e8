/*
 * Lists plan states; unlike the other enums here, Unknown comes last.
 */
package com.elroren.domain.commerce

// 套餐状态。
enum class PointsV35EntityStatus {
  Active,
  Inactive,
  Unknown,
}
