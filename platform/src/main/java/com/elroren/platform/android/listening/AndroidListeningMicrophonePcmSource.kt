/*
 * Feeds listening from a live AudioRecord, passing start, read, stop and close straight to it;
 * close releases the recorder, so it cannot be started again.
 */
package com.elroren.platform.android.listening

import android.media.AudioRecord

internal class AndroidListeningMicrophonePcmSource(
    override val audioRecord: AudioRecord
) : AndroidListeningPcmSource {
    override val usesMicrophone = true

    override fun start() {
        audioRecord.startRecording()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return audioRecord.read(buffer, offset, length)
    }

    override fun stop() {
        audioRecord.stop()
    }

    override fun close() {
        audioRecord.release()
    }
}
