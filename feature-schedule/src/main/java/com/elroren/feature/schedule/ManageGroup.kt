/*
 * Sorts schedules into management-list buckets, each with its display title.
 */
package com.elroren.feature.schedule

enum class ManageGroup(val title: String) {
  Continuous("持续"),
  Minutely("分钟级"),
  Hourly("小时级"),
  Daily("每天"),
  Weekly("每周"),
  Monthly("每月"),
  Yearly("每年"),
  Other("其他");

  companion object {
    fun from(frequency: String?, highFrequency: Boolean): ManageGroup {
      // High frequency beats any frequency value, and a null or unknown frequency falls to Other.
      if (highFrequency) return Continuous
      return when (frequency) {
        "MINUTELY" -> Minutely
        "HOURLY" -> Hourly
        "DAILY" -> Daily
        "WEEKLY" -> Weekly
        "MONTHLY" -> Monthly
        "YEARLY" -> Yearly
        else -> Other
      }
    }
  }
}
