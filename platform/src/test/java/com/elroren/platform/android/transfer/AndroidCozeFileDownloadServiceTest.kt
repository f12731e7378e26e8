/*
 * Checks under Robolectric that the download service queues a request with the system
 * DownloadManager and reads its state back. The shadow request is used both to inspect what was
 * queued and to set its progress.
 */
package com.elroren.platform.android.transfer

import android.app.DownloadManager
import android.content.Context
import com.elroren.runtime.transfer.CozeFileDownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidCozeFileDownloadServiceTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val service = AndroidCozeFileDownloadService(context)

    @Test
    fun `a download goes to the system downloads under a safe name and its progress reads back`() {
        // The title keeps the slash, but the file name replaces it with a hyphen. Only the Cookie
        // header is passed on, and content-type is dropped.
        val id = service.enqueue("周报/final.pdf", "https://files.test/f.pdf", mapOf("content-type" to "application/json", "Cookie" to "sid=1"))!!

        val request = shadowOf(shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(id))
        assertEquals("周报/final.pdf", request.title)
        assertEquals("周报-final.pdf", request.destination.lastPathSegment)
        assertEquals(listOf("Cookie" to "sid=1"), request.requestHeaders.map { it.first to it.second })

        // Status and byte counts are set on the shadow request. query maps STATUS_PAUSED to Paused
        // and reports 10 of 40 bytes.
        request.status = DownloadManager.STATUS_PAUSED
        request.bytesSoFar = 10
        request.totalSize = 40
        val state = service.query(id)!!
        assertEquals(CozeFileDownloadStatus.Paused, state.status)
        assertEquals(10L to 40L, state.downloadedBytes to state.totalBytes)
    }
}
