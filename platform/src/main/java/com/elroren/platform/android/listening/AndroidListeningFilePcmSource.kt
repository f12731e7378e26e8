/*
 * Replays a raw 16-bit PCM file as a capture source that needs no microphone. The constructor
 * rejects missing, empty or odd-length files. start opens a stream, and read fills buffers from it
 * under a lock, reopening the file at the end so the audio loops. Each read then sleeps until
 * elapsed time matches the audio delivered. After stop or close, reads return -1.
 */
package com.elroren.platform.android.listening

import android.media.AudioRecord
import java.io.File
import java.io.FileInputStream

internal class AndroidListeningFilePcmSource(
    private val file: File
) : AndroidListeningPcmSource {
    /**
     * Guards input and running; read holds it only while copying bytes, not while sleeping, so
     * stop can run during the pacing delay.
     */
    private val lock = Any()
    private var input: FileInputStream? = null
    private var running = false

    override val audioRecord: AudioRecord? = null
    override val usesMicrophone = false

    init {
        require(file.isFile) { "旁听 Debug PCM 文件不存在" }
        require(file.length() >= MINIMUM_PCM_BYTES && file.length() % BYTES_PER_SAMPLE == 0L) {
            "旁听 Debug PCM 必须是非空且按 16-bit 样本对齐的原始文件"
        }
    }

    override fun start() {
        synchronized(lock) {
            check(!running) { "旁听 Debug PCM 已经启动" }
            val stream = FileInputStream(file)
            input = stream
            running = true
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        require(offset >= 0 && length >= 0 && offset + length <= buffer.size) {
            "旁听 Debug PCM 读取范围无效"
        }
        // Drops a trailing odd byte so only whole samples are returned: a request of 5 bytes reads
        // 4, and a request of 1 byte returns 0 without touching the file.
        val bytesToRead = length - length % BYTES_PER_SAMPLE
        if (bytesToRead == 0) return 0
        val startedAt = System.nanoTime()
        val bytesRead = synchronized(lock) {
            if (!running) return STOPPED
            readLoopingLocked(buffer, offset, bytesToRead)
        }
        if (bytesRead <= 0) return bytesRead
        // Pace reads so the file is delivered at real-time audio speed.
        val targetDurationNanos = bytesRead * NANOS_PER_SECOND /
            AndroidListeningWavFile.BYTES_PER_SECOND
        // At 32000 bytes per second, 3200 bytes target 100 ms, and time already spent reading is
        // subtracted before sleeping.
        val remainingNanos = targetDurationNanos - (System.nanoTime() - startedAt)
        if (remainingNanos > 0) {
            Thread.sleep(
                remainingNanos / NANOS_PER_MILLISECOND,
                (remainingNanos % NANOS_PER_MILLISECOND).toInt()
            )
        }
        return bytesRead
    }

    override fun stop() {
        synchronized(lock) {
            running = false
            input?.close()
            input = null
        }
    }

    override fun close() {
        stop()
    }

    /**
     * Caller must hold lock. Keeps reading until length bytes are filled or running turns false,
     * and returns -1 only when no byte was read.
     */
    private fun readLoopingLocked(buffer: ByteArray, offset: Int, length: Int): Int {
        var totalBytesRead = 0
        while (totalBytesRead < length && running) {
            val activeInput = input ?: return if (totalBytesRead > 0) {
                totalBytesRead
            } else {
                STOPPED
            }
            val bytesRead = activeInput.read(buffer, offset + totalBytesRead, length - totalBytesRead)
            if (bytesRead > 0) {
                totalBytesRead += bytesRead
                continue
            }
            // End of file reached: reopen and loop from the beginning.
            activeInput.close()
            input = FileInputStream(file)
        }
        return if (totalBytesRead > 0) totalBytesRead else STOPPED
    }

    private companion object {
        const val BYTES_PER_SAMPLE = 2
        const val MINIMUM_PCM_BYTES = BYTES_PER_SAMPLE.toLong()
        const val NANOS_PER_MILLISECOND = 1_000_000L
        const val NANOS_PER_SECOND = 1_000_000_000L
        const val STOPPED = -1
    }
}
