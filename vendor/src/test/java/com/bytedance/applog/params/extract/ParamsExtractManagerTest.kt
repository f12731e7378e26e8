/*
 * Checks common params that are stored per session and referenced from events by id. A new manager
 * starts with an empty cache, so filling an event must read the params back from the database.
 * Clearing history for one session removes the other sessions' stored params.
 */
package com.bytedance.applog.params.extract

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParamsExtractManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each id is appended to the event, which shows them under "__applog_cp_ids" until the event
     * is filled.
     */
    private fun eventReferencing(manager: ParamsExtractManager, vararg ids: String) =
        JSONObject().put("tab", "mine").also { event -> ids.forEach { manager.appendCommonParamsId(event, it) } }

    @Test
    fun storedCommonParamsFillEventsAfterARestartUntilTheirSessionIsCleared() {
        val first = ParamsExtractManager(app)
        val old = first.createCommonParams("s1", JSONObject().put("os", "android").put("tab", "home"))
        val current = first.createCommonParams("s2", JSONObject().put("region", "sg"))

        // A new manager has an empty cache, so the params come from the database.
        val second = ParamsExtractManager(app)
        val event = eventReferencing(second, old, current)
        assertTrue(second.fillCommonParams(event))
        // The event's own "tab" value is kept over the stored "home".
        assertEquals("mine", event.getString("tab"))
        assertEquals("android", event.getString("os"))
        assertEquals("sg", event.getString("region"))
        // After filling, the id list is removed from the event.
        assertFalse(event.has("__applog_cp_ids"))

        // Clearing history with "s2" keeps that session and drops the params of "s1".
        second.clearHistorySessionData("s2")
        val third = ParamsExtractManager(app)
        val later = eventReferencing(third, old, current)
        // One of the two ids can no longer be found, so filling returns false. The "s2" params are
        // still applied, and those of "s1" are not.
        assertFalse(third.fillCommonParams(later))
        assertEquals("sg", later.getString("region"))
        assertFalse(later.has("os"))
    }

    @Test
    fun anEventListingTheSameStoredParamsTwiceIsStillFilledCompletely() {
        // The same id listed twice still fills the event, and filling reports success.
        val id = ParamsExtractManager(app).createCommonParams("s1", JSONObject().put("os", "android"))

        // A new manager has an empty cache, so both copies of the id go to the database.
        val manager = ParamsExtractManager(app)
        val event = eventReferencing(manager, id, id)
        assertTrue(manager.fillCommonParams(event))
        assertEquals("android", event.getString("os"))
    }
}
