/*
 * Checks when the batch manager decides a report is due, and the one report it triggers after a
 * cold start.
 */
package com.bytedance.applog.batch

import com.bytedance.applog.store.BaseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BatchReportManagerTest {
    private val reasons = mutableListOf<Int>()
    /**
     * JUnit creates a new instance for every test, so this list and manager start empty each time.
     */
    private val manager = BatchReportManager { reasons += it }

    @Test
    fun reportIsDueByCountOrBytesAndResetStartsOver() {
        manager.collect(arrayListOf(BaseData("{}")))
        assertFalse(manager.shouldReport())
        // A single item whose text length equals the total-size threshold is enough to make a
        // report due.
        manager.collect(arrayListOf(BaseData("x".repeat(PackOptConfig.immediateReportTotalSize.toInt()))))
        assertTrue(manager.shouldReport())
        manager.reset()
        assertFalse(manager.shouldReport())
        // Collecting exactly the count threshold of small items also makes a report due.
        manager.collect(ArrayList((1..PackOptConfig.immediateReportTotalCount).map { BaseData("{}") }))
        assertTrue(manager.shouldReport())
    }

    @Test
    fun coldStartEndTriggersOneReportOnlyWhenReportingWasHeldBack() {
        val plain = BatchReportManager { reasons += it }
        // Without the cold-start hold, completing the cold start triggers no report.
        plain.markColdStartCompleted()
        assertEquals(emptyList<Int>(), reasons)

        manager.setShouldAvoidReportOnColdStart(true)
        assertTrue(manager.shouldBlockReporting())
        manager.markColdStartCompleted()
        manager.markColdStartCompleted()
        // The second completion adds nothing. Only the first reports once, with reason 14.
        assertEquals(listOf(14), reasons)
        assertFalse(manager.shouldBlockReporting())
    }
}
