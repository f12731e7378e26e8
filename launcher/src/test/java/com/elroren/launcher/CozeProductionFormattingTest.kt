/*
 * Checks that scheduleWeekRange puts a date's week on Monday through Sunday, using a mid-week
 * date.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleDate
import org.junit.Assert.assertEquals
import org.junit.Test

class CozeProductionFormattingTest {
    @Test
    fun scheduleWeekRunsFromMondayToSunday() {
        // 1970-01-01 is a Thursday.
        val range = scheduleWeekRange(ScheduleDate(1970, 1, 1))
        // Thursday minus three days gives Monday the 29th, and plus three gives Sunday the 4th.
        assertEquals("1969-12-29", range.startIso)
        assertEquals("1970-01-04", range.endIso)
    }
}
