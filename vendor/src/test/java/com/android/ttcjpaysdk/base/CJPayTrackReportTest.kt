/*
 * Drives the CJPayTrackReport singleton through start, doTrackReport and end, and reads what it
 * reports through an observer on CJPayCallBackCenter. The observer queues every
 * "wallet_rd_custom_scenes_time" event. A stub setting service registered with CJPayServiceManager
 * decides through isEventUpload whether reporting is on, so each test installs both before it
 * touches the report. The tests wait for events with a timeout rather than expecting them at once.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The counter's timing report: sections of a started scene, then their sum, queued to the host. */
@RunWith(RobolectricTestRunner::class)
class CJPayTrackReportTest {
    /**
     * A blocking queue, so the test can wait with poll for events that may be posted from another
     * thread.
     */
    private val events = LinkedBlockingQueue<Map<String, String>>()

    private fun observe() {
        CJPayCallBackCenter.getInstance().setObserver(object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) {}
            override fun onEvent(type: String, params: Map<String, String>) {
                // Only the timing event type is kept, so other events sent through the observer
                // cannot shift the poll order.
                if (type == "wallet_rd_custom_scenes_time") events.put(params)
            }
            override fun onMonitor(eventName: String, statusCode: Int, extraParams: JSONObject) {}
            override fun onWebViewInit(webViewRef: java.lang.ref.WeakReference<android.webkit.WebView>) {}
        })
    }

    private fun uploadEvents(upload: Boolean) {
        CJPayServiceManager.getInstance().registerIService(ICJPaySettingService::class.java, object : ICJPaySettingService {
            override fun getEncryptType() = 3
            override fun isEventUpload() = upload
        })
    }

    @After
    fun tearDown() {
        // The callback center is a singleton shared by all tests, so the observer is cleared after
        // each one.
        CJPayCallBackCenter.getInstance().setObserver(null)
    }

    @Test
    fun sectionsOfAStartedSceneAreReportedThenTheirSumAtTheEnd() {
        observe()
        uploadEvents(true)
        val report = CJPayTrackReport.getInstance()
        // The start time is set 50 ms in the past, so the first section has elapsed time to
        // measure.
        report.start("pay", System.currentTimeMillis() - 50)
        report.doTrackReport("pay", "create", "a")
        report.doTrackReport("pay", "confirm", "a")
        report.end("pay", "a")

        val create = events.poll(2, TimeUnit.SECONDS)!!
        val confirm = events.poll(2, TimeUnit.SECONDS)!!
        val sum = events.poll(2, TimeUnit.SECONDS)!!
        // The sections come in call order and the sum row comes last, under the sub_section name
        // "总和".
        assertEquals(listOf("create", "confirm", "总和"), listOf(create, confirm, sum).map { it["sub_section"] })
        assertEquals("pay", sum["scenes_name"])
        // The sum is the plain total of the section times. For example, create at 50 and confirm
        // at 1 give a sum of 51.
        assertEquals(create.getValue("time").toLong() + confirm.getValue("time").toLong(), sum.getValue("time").toLong())
    }

    @Test
    fun withoutEventUploadOrAStartNothingIsReported() {
        observe()
        uploadEvents(false)
        val report = CJPayTrackReport.getInstance()
        report.start("off")
        report.doTrackReport("off", "create", "a")
        report.end("off")
        // Upload is turned on only after "off" has ended. The next calls then check that a scene
        // that was never started is not reported, even with upload on.
        uploadEvents(true)
        report.doTrackReport("never-started", "create", "a")
        report.end("never-started")

        // A 300 ms wait that returns nothing stands for "no event reported".
        assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS))
    }
}
