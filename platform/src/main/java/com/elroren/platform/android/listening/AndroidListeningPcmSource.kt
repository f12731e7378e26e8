/*
 * Common contract for PCM capture sources, implemented here by a microphone and a looping file.
 */
package com.elroren.platform.android.listening

import android.media.AudioRecord

internal interface AndroidListeningPcmSource : AutoCloseable {
    val audioRecord: AudioRecord?
    val usesMicrophone: Boolean

    fun start()

    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    fun stop()
}
