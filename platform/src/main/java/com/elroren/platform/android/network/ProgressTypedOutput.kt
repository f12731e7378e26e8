/*
 * Wraps a TypedOutput, passing its metadata through unchanged and reporting upload progress while
 * its bytes are written. writeTo() sends an initial (0, total) report. It then routes the
 * delegate's output through an inner stream that counts bytes and reports after each write.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.mime.TypedOutput
import java.io.OutputStream

internal class ProgressTypedOutput(
    private val delegate: TypedOutput,
    private val onProgress: (completedBytes: Long, totalBytes: Long?) -> Unit,
) : TypedOutput {
    override fun fileName(): String = delegate.fileName()

    override fun mimeType(): String = delegate.mimeType()

    override fun length(): Long = delegate.length()

    override fun md5Stub(): String = delegate.md5Stub()

    override fun writeTo(out: OutputStream) {
        // A negative delegate length is reported as a total of 0.
        val total = delegate.length().coerceAtLeast(0L)
        var transferred = 0L
        onProgress(0L, total)
        delegate.writeTo(
            object : OutputStream() {
                override fun write(b: Int) {
                    // Single-byte writes report after every byte.
                    out.write(b)
                    transferred += 1L
                    onProgress(transferred, total)
                }

                // Forward in chunks so progress is reported at least every 64 KiB.
                override fun write(bytes: ByteArray, offset: Int, byteCount: Int) {
                    var index = offset
                    val end = offset + byteCount
                    while (index < end) {
                        // A 150000-byte write reports at 65536, 131072 and 150000.
                        val count = minOf(65536, end - index)
                        out.write(bytes, index, count)
                        index += count
                        transferred += count.toLong()
                        onProgress(transferred, total)
                    }
                }

                override fun flush() {
                    out.flush()
                }
            },
        )
    }
}
