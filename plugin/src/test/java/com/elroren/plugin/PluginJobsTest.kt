/*
 * Robolectric tests that drive LivePhotoPlugin and DownloadPlugin through a fresh PluginShell and
 * check what the shadow content resolver and the shadow DownloadManager recorded. The video tests
 * register an output stream for the item URI before calling, so the plug-in's copy lands in a
 * stream the test controls. The download test calls addDownload first, then flips the shadow
 * request's status and polls getDownloadStatus until the plug-in reports the matching state.
 */
package com.elroren.plugin

import android.app.DownloadManager
import android.content.ContentUris
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream

/** Jobs the web shell hands its plug-ins, called through the bridge as the page calls them. */
@RunWith(RobolectricTestRunner::class)
class PluginJobsTest {

    @Test
    fun saveVideoToAlbumPutsTheFileInTheMoviesCollection() {
        val shell = PluginShell(LivePhotoPlugin::class.java)
        val clip = File(shell.activity.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val album = ByteArrayOutputStream()
        // The shadow resolver numbers its inserts from 1.
        val item = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        // The stream must be registered before the call, and under the same URI the insert will
        // produce, or the plug-in's write would not reach album.
        shadowOf(shell.activity.contentResolver).registerOutputStream(item, album)

        val result = shell.call("LivePhotoPlugin", "saveVideoToAlbum", json("video" to "file://${clip.path}"))

        assertTrue(result.data.getBoolean("success"))
        assertEquals(item.toString(), result.data.getString("uri"))
        // The three bytes written into clip.mp4 must reach the album stream unchanged and in
        // order.
        assertEquals(listOf<Byte>(1, 2, 3), album.toByteArray().toList())
        // single() also fails the test if the plug-in inserted more than one row.
        val insert = shadowOf(shell.activity.contentResolver).insertStatements.single()
        assertEquals(
            listOf("clip.mp4", "video/mp4", "Movies/Coze/Video"),
            listOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH)
                .map { insert.contentValues.getAsString(it) },
        )
    }

    @Test
    fun aVideoThatFailsToCopyLeavesNoItemInTheMoviesCollection() {
        val shell = PluginShell(LivePhotoPlugin::class.java)
        val clip = File(shell.activity.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val item = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)
        // The album's storage fails while the file is copied in, as a full disk does.
        val full = object : OutputStream() {
            // The single-byte write is the one the default bulk write goes through, so the copy
            // fails on its first byte.
            override fun write(b: Int) = throw IOException("No space left on device")
        }
        shadowOf(shell.activity.contentResolver).registerOutputStream(item, full)

        val result = shell.call("LivePhotoPlugin", "saveVideoToAlbum", json("video" to "file://${clip.path}"))

        // The expected message is a fixed prefix followed by the IOException's own message.
        assertEquals("Failed to save video to album: No space left on device", result.message)
        // The row was inserted before the copy, so a failed copy must delete exactly that one URI.
        assertEquals(listOf(item), shadowOf(shell.activity.contentResolver).deletedUris)
    }

    @Test
    fun aDownloadTheSystemPausedIsDownloadingAgainOnceTheSystemResumesIt() {
        val shell = PluginShell(DownloadPlugin::class.java)
        // The addDownload result is not checked, but call still waits for its first answer, so the
        // request exists afterwards.
        shell.call("Download", "addDownload", json("url" to "https://files.example/a.pdf", "fileName" to "a.pdf", "taskId" to "t1"))
        val manager = shadowOf(shell.activity.getSystemService(DownloadManager::class.java))
        // requestCount - 1 picks the latest request, the one addDownload just enqueued.
        val request = shadowOf(manager.getRequest(manager.requestCount - 1L))

        // The system waits for the network, then goes on by itself.
        request.status = DownloadManager.STATUS_PAUSED
        // Each wait sees the new status only once the plug-in's own poll has read it.
        awaitDownloadStatus(shell, "t1", "paused")
        request.status = DownloadManager.STATUS_RUNNING
        awaitDownloadStatus(shell, "t1", "downloading")
    }

    /** The plug-in polls the system's downloads every 500 ms; this waits up to 5 s for the task's status. */
    private fun awaitDownloadStatus(shell: PluginShell, taskId: String, status: String) {
        val deadline = System.currentTimeMillis() + 5_000
        while (shell.call("Download", "getDownloadStatus", json("taskId" to taskId)).data.getString("status") != status) {
            // Past the deadline, check throws an IllegalStateException naming the task and the
            // awaited status.
            check(System.currentTimeMillis() < deadline) { "$taskId never became $status" }
            // Each status call also runs the main looper until it is answered, so this sleep only
            // spaces out the polls.
            Thread.sleep(50)
        }
    }
}
