/*
 * Maps launch-popup stages to string codes and compares timestamps by calendar date in the
 * Asia/Shanghai zone. The saved time is in seconds and the current time is in milliseconds.
 */
@file:JvmName("LaunchPopupCoordinatorKt")

package com.elroren.launcher

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * 启动弹窗阶段的代码。
 */
internal fun LaunchPopupStage.code(): String =
    when (this) {
        LaunchPopupStage.Waiting -> "waiting"
        LaunchPopupStage.Onboarding -> "onboarding"
        LaunchPopupStage.Loading -> "loading"
        LaunchPopupStage.Campaign -> "campaign"
        LaunchPopupStage.Reward -> "reward"
        LaunchPopupStage.Completed -> "completed"
    }

/**
 * 判断上次保存时间是否已经进入上海次日。
 *
 * 未保存或非正的保存时间返回 false。
 */
fun isLaunchPopupNextDay(
    updatedAtSeconds: Long?,
    currentTimeMillis: Long,
): Boolean {
    // Null, zero or negative saved times give false.
    val savedSeconds = updatedAtSeconds
        ?.takeIf { seconds -> seconds > 0 }
        ?: return false
    val timeZone = TimeZone.of("Asia/Shanghai")
    val savedDate = Instant.fromEpochSeconds(savedSeconds)
        .toLocalDateTime(timeZone)
        .date
    val currentDate = Instant.fromEpochMilliseconds(currentTimeMillis)
        .toLocalDateTime(timeZone)
        .date
    // Compares dates, not elapsed time. A saved time of 50000 s is 21:53 in Shanghai, and a
    // current time of 60000000 ms is 00:40 on the next day there, so the result is true. A current
    // time earlier than the saved time gives false.
    return currentDate > savedDate
}

/**
 * Uses the same zone as isLaunchPopupNextDay, so dates from both functions line up.
 */
internal fun launchPopupDate(timestampMillis: Long): LocalDate =
    Instant.fromEpochMilliseconds(timestampMillis)
        .toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        .date
