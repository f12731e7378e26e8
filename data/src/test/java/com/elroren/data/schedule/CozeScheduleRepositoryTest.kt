/*
 * Tests the schedule screen's list and its pause command. One ClawApiAdapter instance is passed as
 * both clawApi and calendarApi, so requests captures calls made through either. It always replies
 * with success and the current events. A fake invalidation publisher records each request and
 * answers Duplicate, and pause must still succeed on that answer.
 */
package com.elroren.data.schedule

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.data.obj
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationPublishResult
import com.elroren.domain.schedule.ScheduleInvalidationPublisher
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The schedule list and pausing a schedule from the schedule screen, through the claw API's own adapter as the calendar API. */
class CozeScheduleRepositoryTest {
    /**
     * The events the fake calendar returns; only the list test sets them.
     */
    private var events = emptyList<BamValue>()
    /**
     * Every request made through the shared adapter, as an endpoint name and body pair.
     */
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    /**
     * Invalidation requests, in publish order.
     */
    private val published = mutableListOf<ScheduleInvalidationRequest>()
    private val calendar = ClawApiAdapter { endpoint: BamEndpoint, request ->
        requests += endpoint.name to request
        obj("code" to BamValue.NumberValue(0.0), "data" to obj("events" to BamValue.ArrayValue(events)))
    }
    /**
     * Three of the date tool lambdas throw if they are called, and the last one always returns
     * "UTC".
     */
    private val repository = CozeScheduleRepository(
        clawApi = calendar,
        dateTools = ScheduleDateTools({ error("unused") }, { error("unused") }, { error("unused") }, { "" }, { "" }, { 0L }, { "UTC" }),
        calendarApi = calendar,
        invalidationPublisher = object : ScheduleInvalidationPublisher {
            override fun publish(request: ScheduleInvalidationRequest): ScheduleInvalidationPublishResult {
                published += request
                // The Duplicate answer does not make pause fail.
                return ScheduleInvalidationPublishResult.Duplicate(0L)
            }
        },
    )

    @Test
    fun pauseAsksTheCalendarAndTellsTheScreensToReload() = runTest {
        // Pauses uid u1 of claw c1.
        repository.pause(ScheduleCommandTarget("c1", "u1")).getOrThrow()

        // Pause makes exactly one calendar call.
        val (name, body) = requests.single()
        assertEquals("calendarPause", name)
        // The target is sent as the claw_id and uid fields.
        assertEquals(listOf("c1", "u1").map { BamValue.StringValue(it) }, listOf(body.fields["claw_id"], body.fields["uid"]))
        // One invalidation is published, for the Pause operation on just u1.
        assertEquals(ScheduleInvalidationOperation.Pause to setOf("u1"), published.single().let { it.operation to it.uids })
    }

    @Test
    fun theListShowsOneOffsFirstWithTheirTimeThenDailyThenExpired() = runTest {
        // The events are given expired first and one-off last, so the asserted order must come
        // from sorting.
        events = listOf(
            event("e3", "Old", "is_expired" to BamValue.BooleanValue(true)),
            event("e2", "Standup", "rrule" to obj("freq" to BamValue.StringValue("DAILY")), "status" to BamValue.NumberValue(4.0)),
            event("e1", "Call", "dtstart" to BamValue.StringValue("1772701620")),
        )

        val items = repository.getScheduleManagement("c1").getOrThrow()

        // Listing makes one call with the claw id.
        assertEquals("calendarListRecurringEvents" to BamValue.StringValue("c1"), requests.single().let { it.first to it.second.fields["claw_id"] })
        // The order is one-off, then daily, then expired. Status 4 shows as paused, and is_expired
        // marks the expired one.
        assertEquals(
            listOf(
                listOf("e1", "Call", null, false, false),
                listOf("e2", "Standup", "DAILY", true, false),
                listOf("e3", "Old", null, false, true),
            ),
            items.map { listOf(it.id, it.title, it.frequency, it.paused, it.expired) },
        )
        // The one-off's dtstart seconds become the asserted date-time text. Its command target
        // carries claw c1 and its own uid.
        assertEquals(listOf("3月5日 9:07", "c1", "e1"), items.first().let { listOf(it.ruleText, it.commandTarget?.commandClawId, it.commandTarget?.uid) })
    }

    /**
     * Builds an event with a uid and a summary; extra fields are spread in after them.
     */
    private fun event(uid: String, summary: String, vararg fields: Pair<String, BamValue>) =
        obj("uid" to BamValue.StringValue(uid), "summary" to BamValue.StringValue(summary), *fields)
}
