package com.elroren.data.schedule

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationPublishResult
import com.elroren.domain.schedule.ScheduleInvalidationPublisher
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Pausing a schedule from the schedule screen, through the claw API's own adapter as the calendar API. */
class CozeScheduleRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val published = mutableListOf<ScheduleInvalidationRequest>()
    private val calendar = ClawApiAdapter { endpoint: BamEndpoint, request ->
        requests += endpoint.name to request
        BamValue.ObjectValue(mapOf("code" to BamValue.NumberValue(0.0)))
    }
    private val repository = CozeScheduleRepository(
        clawApi = calendar,
        dateTools = ScheduleDateTools({ error("unused") }, { error("unused") }, { error("unused") }, { "" }, { "" }, { 0L }, { "UTC" }),
        calendarApi = calendar,
        invalidationPublisher = object : ScheduleInvalidationPublisher {
            override fun publish(request: ScheduleInvalidationRequest): ScheduleInvalidationPublishResult {
                published += request
                return ScheduleInvalidationPublishResult.Duplicate(0L)
            }
        },
    )

    @Test
    fun pauseAsksTheCalendarAndTellsTheScreensToReload() = runTest {
        repository.pause(ScheduleCommandTarget("c1", "u1")).getOrThrow()

        val (name, body) = requests.single()
        assertEquals("calendarPause", name)
        assertEquals(listOf("c1", "u1").map { BamValue.StringValue(it) }, listOf(body.fields["claw_id"], body.fields["uid"]))
        assertEquals(ScheduleInvalidationOperation.Pause to setOf("u1"), published.single().let { it.operation to it.uids })
    }
}
