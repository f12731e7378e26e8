/*
 * A fake INetwork records each POST's params and always answers 200 with a server_cert body. The
 * first test runs the common init with two tasks and checks the saved param, the init lock, the
 * task results and the task filter. The second test requests a cert through the manager. Both
 * tests install their manager as the framework-wide one and use runBlocking to call suspend code.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainTicketGuardManagerTest {
    /**
     * JUnit creates a new instance for each test, so sent starts empty in each.
     */
    private val sent = mutableListOf<Map<String, String?>>()
    private val network = object : INetwork {
        override fun executePost(connectTimeout: Int, url: String, params: Map<String, String?>, headers: List<TTHeader>): TTResponse {
            sent += params
            // The body's data.server_cert becomes RequestCertResult's second field.
            return TTResponse(200, emptyList(), """{"data":{"server_cert":"server-cert"}}""")
        }
    }

    @Test
    fun commonInitSavesTheParamThenLoadsTheListedKeysAndLeavesOnlyUnfinishedTasks() = runBlocking {
        val manager = MainTicketGuardManager()
        TicketGuardInnerFrameWork.manager = manager
        val param = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null, network)
        // The block is invoked like a function with the InitRee and InitTee tasks.
        CommonInitBlock(manager, param, setOf(InitTask.InitRee, InitTask.InitTee))()
        assertSame(param, manager.ticketGuardInitParam)
        assertTrue(manager.initLock.get())
        assertEquals(InitTaskState.SUCCESS, manager.getInitResult(InitTask.InitRee))
        assertEquals(InitTaskState.SUCCESS, manager.doAttestationWork())
        val filter = MainTicketGuardManagerInitDataTaskFilter(listOf(InitTask.InitTee, InitTask.InitEncryption), manager)
        // InitTee is listed but finished and InitRee is not listed, so only InitEncryption passes
        // the filter.
        assertEquals(listOf(InitTask.InitEncryption), InitTask.values().filter(filter))
    }

    @Test
    fun certRequestAsksTheServerCertOnlyThroughTheInitParamNetwork() = runBlocking {
        val manager = MainTicketGuardManager().apply {
            ticketGuardInitParam = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null, network)
        }
        TicketGuardInnerFrameWork.manager = manager
        // The first field comes back empty.
        assertEquals(RequestCertResult("", "server-cert"), manager.requestCertWithTimeout("login"))
        // single() also proves exactly one request went out; its only param is server_data "1".
        assertEquals(mapOf("server_data" to "1"), sent.single())
        assertNull(sent.single()["csr"])
    }
}
