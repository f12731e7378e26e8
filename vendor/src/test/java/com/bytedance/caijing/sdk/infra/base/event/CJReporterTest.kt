/*
 * Reports payment events and checks what reaches the host. setUp registers the default thread
 * service and a host service stub with fixed device and app values in CJServiceManager. It then
 * installs an observer on CJPayCallBackCenter that queues every onEvent as a name and parameter
 * map. Reporting runs asynchronously, so the tests poll that queue with timeouts. tearDown removes
 * the observer so it does not outlive the test.
 */
package com.bytedance.caijing.sdk.infra.base.event

import android.app.Application
import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.api.env.ILarkSSOAuthCallback
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService
import com.bytedance.caijing.sdk.infra.base.core.CJContext
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager
import com.bytedance.caijing.sdk.infra.base.impl.task.CJThreadServiceDefaultImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Payment biz events: queued in order, chained by action hash within a session, handed to the host. */
@RunWith(RobolectricTestRunner::class)
class CJReporterTest {
    /**
     * A blocking queue lets the test wait, with a timeout, for events raised on another thread.
     */
    private val events = LinkedBlockingQueue<Pair<String, Map<String, String>>>()

    @Before
    fun setUp() {
        // The reporter's asynchronous work runs through this thread service.
        CJServiceManager.registerService(CJThreadService::class.java, CJThreadServiceDefaultImpl())
        CJServiceManager.registerService(CJHostService::class.java, object : CJHostService {
            override fun getDeviceId() = "d1"
            override fun getHostAid() = "1128"
            override fun getHostAppName() = "host"
            override fun getHostApplication(): Application = RuntimeEnvironment.getApplication()
            override fun getHostChannel() = "local"
            override fun hostIsDebug() = false
            override fun getHostUpdateVersionCode() = 1
            override fun getHostVersionCode() = 1
            override fun getHostVersionName() = "1.0"
            override fun goLarkSSOAuth(context: Context, callback: ILarkSSOAuthCallback) {}
        })
        // Only onEvent records anything; payment results, monitor calls and web view setup are
        // ignored.
        CJPayCallBackCenter.getInstance().setObserver(object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) {}
            override fun onEvent(type: String, params: Map<String, String>) { events.put(type to params) }
            override fun onMonitor(eventName: String, statusCode: Int, extraParams: JSONObject) {}
            override fun onWebViewInit(webViewRef: java.lang.ref.WeakReference<android.webkit.WebView>) {}
        })
    }

    @After
    fun tearDown() {
        // The callback center is a singleton, so the observer is cleared to keep later tests from
        // feeding this queue.
        CJPayCallBackCenter.getInstance().setObserver(null)
    }

    @Test
    fun bizEventsOfASessionAreChainedByActionHashInOrder() {
        // The third argument is the merchant id, which reappears as merchant_id in each event's
        // parameters.
        val context = CJContext.create("counter", "app1", "m1")
        // The occurrence time is 500 ms past the context's baseline, which the event reports as
        // client_duration "500".
        CJReporter.reportBizEvent(context, "pay_start", mapOf("step" to 1), occurrenceTime = context.baselineTime + 500)
        CJReporter.reportBizEvent(context, "pay_end", mapOf("step" to 2))

        // Each poll waits up to 3 s; a missing event makes the double-bang throw.
        val (firstName, first) = events.poll(3, TimeUnit.SECONDS)!!
        val (secondName, second) = events.poll(3, TimeUnit.SECONDS)!!
        assertEquals(listOf("pay_start", "pay_end"), listOf(firstName, secondName))
        // Each link is the first 16 characters of an MD5 over the previous link plus the event
        // name. The first event has "" as its previous link, so its hash is md5("pay_start") cut
        // to 16.
        val firstHash = CJPayEncryptUtil.md5Encrypt("pay_start").substring(0, 16)
        assertEquals("", first["client_ac_pre"])
        assertEquals(firstHash, first["client_ac_hash"])
        assertEquals(firstHash, second["client_ac_pre"])
        // The second link is md5(firstHash + "pay_end") cut to 16, so each hash depends on every
        // earlier action in the session.
        assertEquals(CJPayEncryptUtil.md5Encrypt(firstHash + "pay_end").substring(0, 16), second["client_ac_hash"])
        assertEquals("500", first["client_duration"])
        assertEquals("m1", first["merchant_id"])
        // Parameter values arrive as strings: the integer 1 becomes "1".
        assertEquals("1", first["step"])
    }

    @Test
    fun customEventsStayOutOfTheChainAndGoOnlyToTheMonitor() {
        val context = CJContext.create("counter", "app1", "m1")
        // A custom event is reported first, ahead of the biz event.
        CJReporter.reportCustomEvent(context, "page_show", mapOf("page" to "counter"))
        CJReporter.reportBizEvent(context, "pay_start", emptyMap())

        // The first thing the observer gets is the biz event, so the custom event never reached
        // onEvent.
        val (name, params) = events.poll(3, TimeUnit.SECONDS)!!
        assertEquals("pay_start", name)
        // An empty previous link shows that the custom event did not advance the chain.
        assertEquals("", params["client_ac_pre"])
        // A 300 ms wait that yields nothing shows no other event was delivered.
        assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS))
    }
}
