/*
 * Streams a multipart/form-data body built from a CozeHttpBody.Multipart, reading file parts from
 * disk instead of holding them in memory. The constructor works out each part's header bytes and
 * the closing boundary once. It then checks that every file part has a local path whose file size
 * equals the declared size. length() adds up the same pieces that writeTo() emits, so the
 * advertised length matches what is written.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.mime.TypedOutput
import com.elroren.runtime.network.CozeHttpBody
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream

internal class AndroidStreamingMultipartTypedOutput(
    body: CozeHttpBody.Multipart,
    private val boundary: String = "CozeBoundary-${System.nanoTime().toString(16)}",
) : TypedOutput {
    private val segments: List<AndroidMultipartSegment>
    private val suffix: ByteArray

    init {
        val resolvedSegments = mutableListOf<AndroidMultipartSegment>()
        body.parts.forEach { part ->
            val header = buildString {
                // Each header is the boundary line, a Content-Disposition line with the escaped
                // name and optional filename, an optional sanitized Content-Type line, and a blank
                // line that ends the header.
                append("--").append(boundary).append("\r\n")
                append("Content-Disposition: form-data; name=\"")
                    .append(escapeMultipartHeader(part.name)).append('"')
                part.fileName?.let {
                    append("; filename=\"")
                        .append(escapeMultipartHeader(it)).append('"')
                }
                append("\r\n")
                part.contentType?.let {
                    append("Content-Type: ")
                        .append(sanitizeMultipartHeaderValue(it)).append("\r\n")
                }
                append("\r\n")
            }.encodeToByteArray()
            resolvedSegments += AndroidMultipartSegment(
                header = header,
                value = part.value,
                filePath = part.file?.localPath,
                fileSize = part.file?.sizeBytes,
                isFile = part.file != null,
            )
        }
        segments = resolvedSegments
        suffix = "--$boundary--\r\n".encodeToByteArray()
        // Any failed check here, including a blank boundary, makes construction throw
        // IllegalArgumentException.
        require(boundary.isNotBlank()) { "Multipart boundary must not be blank" }
        // File parts must point at a staged local file whose size matches the declared one.
        segments.forEach { segment ->
            require(!segment.isFile || segment.filePath != null) {
                "Multipart file part requires an app-managed local path"
            }
            segment.filePath?.let { path ->
                val file = File(path)
                val expectedSize = segment.fileSize
                require(file.isFile && expectedSize != null && file.length() == expectedSize) {
                    "Multipart file part size does not match the staged file"
                }
            }
        }
    }

    override fun fileName(): String = ""

    override fun mimeType(): String = "multipart/form-data; boundary=$boundary"

    /**
     * Each part counts header plus content plus the 2-byte CRLF, and the suffix is added once;
     * with boundary "B" and a part named "a" holding 3 bytes, that is 49 + 3 + 2 = 54, plus the
     * 7-byte "--B--\r\n" suffix, giving 61.
     */
    override fun length(): Long =
        segments.sumOf { segment ->
            segment.header.size.toLong() + segment.contentLength() + MULTIPART_CRLF.size.toLong()
        } + suffix.size.toLong()

    override fun md5Stub(): String = ""

    override fun writeTo(out: OutputStream) {
        segments.forEach { segment ->
            out.write(segment.header)
            // File parts are copied from disk in 64 KiB buffers; other parts write their in-memory
            // value.
            segment.filePath?.let { path ->
                FileInputStream(File(path)).use { input -> input.copyTo(out, 65536) }
            } ?: out.write(segment.value)
            out.write(MULTIPART_CRLF)
        }
        out.write(suffix)
    }

    data class AndroidMultipartSegment(
        val header: ByteArray,
        val value: ByteArray,
        val filePath: String?,
        val fileSize: Long?,
        val isFile: Boolean,
    ) {
        /**
         * Files use the declared size, or the file's current length if no size was declared; other
         * parts use the value's byte count.
         */
        fun contentLength(): Long = filePath?.let { fileSize ?: File(it).length() } ?: value.size.toLong()
    }

    private companion object {
        val MULTIPART_CRLF = "\r\n".encodeToByteArray()
    }
}
