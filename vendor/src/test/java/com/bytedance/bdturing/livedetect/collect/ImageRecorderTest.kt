/*
 * Tests the image recorder singleton. Frames are enqueued as bitmaps, written in the background,
 * and read back through getCollectedImages. The tests compare the sorted ts_ms values of what was
 * kept. Each test calls start first, which sets the interval in milliseconds and the cap on kept
 * images. The helpers then enqueue a frame and poll until the stored set reaches the state the
 * test expects.
 */
package com.bytedance.bdturing.livedetect.collect

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageRecorderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val recorder = ImageRecorder.getInstance()

    /**
     * The sort makes index 0 the oldest kept capture, whatever order the recorder lists its files
     * in.
     */
    private fun timestamps() = recorder.getCollectedImages(context).map { it.ts_ms }.sorted()

    /**
     * Writing happens off the calling thread, so this polls every 10 ms for up to 5 s until the
     * predicate holds on the current timestamps.
     */
    private fun enqueueAndWait(recorded: (List<Long>) -> Boolean) {
        recorder.enqueueImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), context, "salt")
        val deadline = System.currentTimeMillis() + 5000
        while (!recorded(timestamps()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // The short pause keeps the next frame's capture time, which names its file, apart from
        // this one's.
        Thread.sleep(5)
    }

    @Test
    fun keepsFramesOnlyPastTheIntervalAndTheNewestUpToTheCap() {
        // Interval 0 and cap 2: every frame qualifies, and a third must push out the oldest.
        recorder.start(context, 0, 2)
        enqueueAndWait { it.size == 1 }
        enqueueAndWait { it.size == 2 }
        val firstTwo = timestamps()
        // The size stays at 2, so the wait is for the set itself to change, showing the third
        // frame replaced one.
        enqueueAndWait { it.size == 2 && it != firstTwo }
        val kept = timestamps()
        // The oldest image went; the files hold ciphertext named by capture time.
        assertEquals(firstTwo[1], kept[0])
        assertEquals(2, kept.size)

        // A new session clears the files; within the interval a second frame is dropped.
        recorder.start(context, 60_000, 10)
        enqueueAndWait { it.size == 1 }
        recorder.enqueueImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), context, "salt")
        // A dropped frame leaves nothing to poll for, so a fixed wait stands in before counting.
        Thread.sleep(200)
        assertEquals(1, recorder.getCollectedImages(context).size)
    }

    @Test
    fun leavesTheCallersImmutableFrameUsable() {
        recorder.start(context, 0, 2)
        // copy with isMutable false gives an immutable bitmap owned by the caller.
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        recorder.enqueueImage(frame, context, "salt")
        val deadline = System.currentTimeMillis() + 5000
        while (timestamps().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // Extra time lets the background work finish with the frame before isRecycled is checked.
        Thread.sleep(50)
        assertEquals(1, timestamps().size)
        assertFalse(frame.isRecycled)
    }
}
