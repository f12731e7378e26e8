package com.bytedance.kmp.network.requet

import okio.BufferedSink

/**
 * A subclass that leaves contentLength at -1 makes any multipart body containing it report an
 * unknown length.
 */
abstract class RequestBody {
    abstract fun contentType(): String?

    abstract fun writeTo(sink: BufferedSink?)

    /**
     * Returns the number of bytes that will be written to `sink` in a call to [writeTo],
     * or -1 if that count is unknown.
     */
    open fun contentLength(): Long = -1L

    open fun isStreamingUpload(): Boolean = false

    open fun writeChunkTo(sink: BufferedSink, maxSize: Int): Boolean = true
}
