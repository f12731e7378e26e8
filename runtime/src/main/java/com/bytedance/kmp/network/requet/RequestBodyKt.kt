/*
 * Extension functions that turn a String, a ByteArray slice or an okio Source into a RequestBody.
 * Strings are UTF-8 encoded and then take the byte-array path. A Source reports whatever length
 * the caller gives, which defaults to -1 for unknown.
 */
@file:JvmName("RequestBodyKt")

package com.bytedance.kmp.network.requet

import okio.BufferedSink
import okio.Source

fun String.toRequestBody(contentType: String? = null): RequestBody {
    return encodeToByteArray().toRequestBody(contentType)
}

fun ByteArray.toRequestBody(
    contentType: String? = null,
    offset: Int = 0,
    byteCount: Int = size,
): RequestBody {
    return object : RequestBody() {
        override fun contentType(): String? = contentType

        /**
         * MultipartRequestBody relies on this value, so it must match the number of bytes writeTo
         * writes.
         */
        override fun contentLength(): Long = byteCount.toLong()

        override fun writeTo(sink: BufferedSink?) {
            // Writes only the slice starting at offset and running for byteCount bytes, not the
            // whole array.
            sink?.write(this@toRequestBody, offset, byteCount)
        }
    }
}

fun Source.toRequestBody(contentType: String? = null, contentLength: Long = -1L): RequestBody {
    return object : RequestBody() {
        override fun contentType(): String? = contentType

        override fun contentLength(): Long = contentLength

        override fun writeTo(sink: BufferedSink?) {
            // use closes the source after it has been drained, and closes it even when the sink is
            // null and nothing is read.
            use { sink?.writeAll(it) }
        }
    }
}
