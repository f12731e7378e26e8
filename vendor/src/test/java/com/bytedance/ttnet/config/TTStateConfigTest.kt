/*
 * Tests that delay rules for a start state survive leaving and re-entering that state. The config
 * singleton receives a server config whose state 1 entry delays "/api/feed" by 200 ms. The test
 * then checks the delay for a longer path under each state.
 */
package com.bytedance.ttnet.config

import com.bytedance.frameworks.baselib.network.http.cronet.TTAppStateManager.AppStartState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TTStateConfigTest {
    @Test
    fun aBlackListStateKeepsItsRulesWhenEnteredAgain() {
        val config = TTStateConfig.getInstance(RuntimeEnvironment.getApplication())
        config.onServerConfigChangedFromTNCHandler(JSONObject(
            """{"tt_req_delay_config":[{"state":1,"bl_with_delay_ms":{"/api/feed":200}}]}"""))

        // HotStart picks up the state 1 rules here.
        config.setAppDelayState(AppStartState.HotStart)
        // "/api/feed/list" gets the 200 ms configured for "/api/feed".
        assertEquals(200, config.getDelayTimeByApp("/api/feed/list"))
        config.setAppDelayState(AppStartState.Default)
        // The Default state has no rules for this path, so the delay is 0.
        assertEquals(0, config.getDelayTimeByApp("/api/feed/list"))
        // Back in the hot start, its rules apply again.
        config.setAppDelayState(AppStartState.HotStart)
        assertEquals(200, config.getDelayTimeByApp("/api/feed/list"))
    }
}
