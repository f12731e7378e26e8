package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleQueryScope

// Left out of the build (launcher/pom.xml): a second, private reading of the schedule detail route's
// query scope, from flat keys (commandLocalTimezone, commandRangeStartMillis, ...) into a
// ScheduleQueryScope with fields no class has. Nothing calls it; toScheduleDetailRouteArgs reads the
// scope through the decoder in CozeProductionRouteContractsKt.kt, which reads the keys
// cozeScheduleDetailRoute writes.
private fun Map<String, String>.scheduleRouteQueryScope(): ScheduleQueryScope? {
        // Splits a comma-separated id list, decoding and trimming each entry and dropping empty ones.
        fun decodeIds(value: String): List<String> =
            value.split(',')
                .map(::routeDecode)
                .map { it.trim() }
                .filter { it.isNotEmpty() }

        // The whole scope becomes null when its isEmpty reports true, so callers never receive an
        // empty scope object.
        return ScheduleQueryScope(
            localTimezone = routeDecode(this["commandLocalTimezone"].orEmpty()).takeIf { it.isNotBlank() },
            rangeStartMillis = this["commandRangeStartMillis"]
                ?.let(::routeDecode)
                ?.toLongOrNull()
                ?.takeIf { it > 0L },
            rangeEndMillis = this["commandRangeEndMillis"]
                ?.let(::routeDecode)
                ?.toLongOrNull()
                ?.takeIf { it > 0L },
            initiatorTimes = decodeIds(routeDecode(this["commandInitiatorTimes"].orEmpty()))
                .takeIf { it.isNotEmpty() },
        ).takeIf { it.isEmpty.not() }
    }
