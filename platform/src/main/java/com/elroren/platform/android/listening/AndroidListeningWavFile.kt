/*
 * Writes and edits mono 16 kHz 16-bit PCM WAV files with a 44-byte header. create truncates the
 * file and writes a header claiming zero audio bytes, append adds raw samples after it while
 * counting them, and close seeks back to rewrite the header with the final count, so the header is
 * correct only after close. openForAppend recovers the count from the file length rather than the
 * header, so a file whose header was never finalized can still be continued. trimToDuration
 * shortens an existing file in place and rewrites its header.
 */
package com.elroren.platform.android.listening

import java.io.File
import java.io.RandomAccessFile

internal class AndroidListeningWavFile private constructor(
    val file: File,
    private val output: RandomAccessFile,
    var audioBytes: Long
) {
    /**
     * Writes the first length bytes of buffer at the current position, which create and
     * openForAppend leave at the end of the file.
     */
    fun append(buffer: ByteArray, length: Int) {
        require(length >= 0 && length <= buffer.size) { "写入长度超出缓冲区" }
        output.write(buffer, 0, length)
        audioBytes += length
    }

    fun close() {
        output.seek(0)
        output.write(wavHeader(audioBytes))
        output.close()
    }

    companion object {
        const val SAMPLE_RATE: Int = 16_000
        const val BITS_PER_SAMPLE: Int = 16
        const val CHANNEL_COUNT: Int = 1
        const val HEADER_BYTES: Int = 44
        /**
         * 16000 samples × 1 channel × 2 bytes gives 32000 bytes per second.
         */
        const val BYTES_PER_SECOND =
            SAMPLE_RATE * CHANNEL_COUNT * BITS_PER_SAMPLE / 8

        fun create(file: File): AndroidListeningWavFile {
            val parent = file.parentFile
            check(parent != null && (parent.exists() || parent.mkdirs())) {
                "无法创建旁听录音目录"
            }
            val output = RandomAccessFile(file, "rw")
            output.setLength(0)
            output.write(wavHeader(0))
            output.seek(HEADER_BYTES.toLong())
            return AndroidListeningWavFile(file = file, output = output, audioBytes = 0L)
        }

        fun openForAppend(file: File): AndroidListeningWavFile {
            require(file.isFile && file.length() >= HEADER_BYTES) {
                "旁听录音文件不存在或 WAV 头不完整"
            }
            val output = RandomAccessFile(file, "rw")
            val audioBytes = file.length() - HEADER_BYTES
            output.seek(file.length())
            return AndroidListeningWavFile(
                file = file,
                output = output,
                audioBytes = audioBytes
            )
        }

        /**
         * Converts a byte count to whole milliseconds, rounding down: 48000 bytes give 1500 ms,
         * and negative counts give 0.
         */
        fun durationMillis(audioBytes: Long): Long {
            return audioBytes.coerceAtLeast(0L) * 1_000L / BYTES_PER_SECOND
        }

        fun trimToDuration(file: File, maximumDurationMillis: Long): Long {
            require(maximumDurationMillis >= 0L) { "WAV 最大时长不能为负数" }
            require(file.isFile && file.length() >= HEADER_BYTES) {
                "旁听录音文件不存在或 WAV 头不完整"
            }
            // Caps the duration so the byte count fits the unsigned 32-bit header field: the cap
            // is 134217727 ms, or 4294967264 bytes. For 1500 ms this gives 1500 × 32000 / 1000 =
            // 48000 bytes.
            val maximumAudioBytes = maximumDurationMillis
                .coerceAtMost(UInt.MAX_VALUE.toLong() * 1_000L / BYTES_PER_SECOND) *
                BYTES_PER_SECOND / 1_000L
            // Align to whole 16-bit samples.
            val alignedMaximumAudioBytes =
                maximumAudioBytes - maximumAudioBytes % 2
            val currentAudioBytes = (file.length() - HEADER_BYTES).coerceAtLeast(0L)
            // Never lengthens the file: if less audio exists than the limit allows, all of it is
            // kept and only the header is rewritten.
            val audioBytes = minOf(currentAudioBytes, alignedMaximumAudioBytes)
            val targetLength = HEADER_BYTES + audioBytes
            RandomAccessFile(file, "rw").use { output ->
                output.setLength(targetLength)
                output.seek(0L)
                output.write(wavHeader(audioBytes))
            }
            return audioBytes
        }

        private fun wavHeader(audioBytes: Long): ByteArray {
            // Clamping to the unsigned 32-bit range lets toInt() keep the bit pattern the header
            // needs.
            val boundedAudioBytes = audioBytes.coerceIn(0L, UInt.MAX_VALUE.toLong())
            // The RIFF size counts everything after its own first 8 bytes: 36 header bytes plus
            // the audio.
            val total = 36L + boundedAudioBytes
            val byteRate = SAMPLE_RATE * CHANNEL_COUNT * BITS_PER_SAMPLE / 8
            val blockAlign = CHANNEL_COUNT * BITS_PER_SAMPLE / 8
            return ByteArray(HEADER_BYTES).apply {
                writeAscii(0, "RIFF")
                writeLittleEndianInt(4, total.toInt())
                writeAscii(8, "WAVE")
                writeAscii(12, "fmt ")
                // The fmt chunk is 16 bytes long, and format code 1 marks uncompressed PCM.
                writeLittleEndianInt(16, 16)
                writeLittleEndianShort(20, 1)
                writeLittleEndianShort(22, CHANNEL_COUNT.toShort().toInt())
                writeLittleEndianInt(24, SAMPLE_RATE)
                writeLittleEndianInt(28, byteRate)
                writeLittleEndianShort(32, blockAlign.toShort().toInt())
                writeLittleEndianShort(34, BITS_PER_SAMPLE.toShort().toInt())
                writeAscii(36, "data")
                writeLittleEndianInt(40, boundedAudioBytes.toInt())
            }
        }

        private fun ByteArray.writeAscii(offset: Int, value: String) {
            value.encodeToByteArray().copyInto(this, offset)
        }

        /**
         * Stores the lowest byte first: 16000 (0x3E80) becomes 0x80, 0x3E, 0, 0.
         */
        private fun ByteArray.writeLittleEndianInt(offset: Int, value: Int) {
            this[offset] = value.toByte()
            this[offset + 1] = (value ushr 8).toByte()
            this[offset + 2] = (value ushr 16).toByte()
            this[offset + 3] = (value ushr 24).toByte()
        }

        private fun ByteArray.writeLittleEndianShort(offset: Int, value: Int) {
            this[offset] = value.toByte()
            this[offset + 1] = (value ushr 8).toByte()
        }
    }
}
