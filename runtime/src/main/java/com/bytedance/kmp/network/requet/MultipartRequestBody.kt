/*
 * Builds a multipart request body. Each part is written as a boundary line, then its own headers,
 * then Content-Type and Content-Length lines taken from the part's body, then a blank line and the
 * body. The Builder collects parts and a subtype, and build() creates the body with a random
 * 36-character boundary; the content type string is fixed at construction. writeTo and
 * contentLength share writeOrCountBytes. It either streams every part into the sink, or writes
 * only the framing into a scratch Buffer and adds each body's declared length. The Part factories
 * reject caller-supplied Content-Type and Content-Length headers because those lines are produced
 * from the body.
 */
package com.bytedance.kmp.network.requet

import kotlin.random.Random
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

class MultipartRequestBody private constructor(
    private val boundaryByteString: ByteString,
    @get:JvmName("type") val type: String,
    @get:JvmName("parts") val parts: List<Part>,
) : RequestBody() {
    private var contentType: String = ""
    /**
     * -1 means not yet computed or unknown, and contentLength() fills this in on first use.
     */
    private var contentLength = -1L

    val boundary: String
        get() = boundaryByteString.utf8()

    val size: Int get() = parts.size

    init {
        // For example "multipart/form-data; boundary=" followed by the 36-character boundary.
        contentType = "$type; boundary=$boundary"
    }

    fun part(index: Int): Part = parts[index]

    override fun contentType(): String = contentType

    override fun writeTo(sink: BufferedSink?) {
        writeOrCountBytes(sink, false)
    }

    override fun contentLength(): Long {
        // A -1 result is stored back as -1, so an unknown length is counted again on every call.
        return contentLength.takeIf { it != -1L } ?: run {
            val countBytes = writeOrCountBytes(null, true)
            contentLength = countBytes
            contentLength
        }
    }

    /**
     * Returns the total byte count in counting mode, -1 if any part's length is unknown, and 0 in
     * writing mode.
     */
    private fun writeOrCountBytes(
        sink: BufferedSink?,
        countBytes: Boolean,
    ): Long {
        var byteCount = 0L
        var byteCountBuffer: Buffer? = null
        // Counting mode replaces the caller's sink with a scratch Buffer, so header and delimiter
        // bytes are measured by the buffer's size.
        @Suppress("NAME_SHADOWING") var sink = sink

        if (countBytes) {
            sink = Buffer()
            byteCountBuffer = sink
        }

        for (index in 0 until size) {
            val part = parts[index]
            val headers = part.headers
            val body = part.body

            sink?.write(DASHDASH)
            sink?.write(boundaryByteString)
            sink?.write(CRLF)

            if (headers != null) {
                for (headerIndex in headers.entries) {
                    sink?.writeUtf8(headerIndex.key)
                        ?.write(COLONSPACE)
                        ?.writeUtf8(headerIndex.value)
                        ?.write(CRLF)
                }
            }

            val contentType = body.contentType()
            if (contentType != null) {
                sink?.writeUtf8("Content-Type: ")
                    ?.writeUtf8(contentType)
                    ?.write(CRLF)
            }

            val contentLength = body.contentLength()
            if (contentLength != -1L) {
                sink?.writeUtf8("Content-Length: ")
                    ?.writeDecimalLong(contentLength)
                    ?.write(CRLF)
            } else if (countBytes) {
                // One part without a known length makes the whole body's length unknown, so the
                // scratch buffer is emptied and counting stops.
                byteCountBuffer!!.clear()
                return -1L
            }

            sink?.write(CRLF)

            // Bodies are not written while counting; their declared length is added to the total
            // instead.
            if (countBytes) {
                byteCount += contentLength
            } else {
                body.writeTo(sink!!)
            }

            sink?.write(CRLF)
        }

        // The closing delimiter is the boundary with two dashes on both sides, then CRLF.
        sink?.write(DASHDASH)
        sink?.write(boundaryByteString)
        sink?.write(DASHDASH)
        sink?.write(CRLF)

        if (countBytes) {
            // Example: one part with a 3-byte body, no headers and no content type. The buffer
            // holds 40 bytes of opening line, 19 of Content-Length line, 2 + 2 CRLFs and a 42-byte
            // closing line, which is 105 bytes. Adding 3 for the body gives 108.
            byteCount += byteCountBuffer!!.size
            byteCountBuffer.clear()
        }

        return byteCount
    }

    data class MultiSourcePart(
        var name: String,
        var fileName: String? = null,
        var source: BufferedSource,
    )

    class Builder() {
        /**
         * Created once per Builder, so every body built from the same Builder shares this
         * boundary.
         */
        private val boundary: ByteString = generateUUID().encodeUtf8()

        private var type: String = MIXED

        private val parts: MutableList<Part> = mutableListOf()

        fun setType(type: String) = apply {
            this.type = type
        }

        fun addPart(body: RequestBody) = apply { addPart(Part.create(body)) }

        fun addPart(headers: Map<String, String>?, body: RequestBody) = apply {
            addPart(Part.create(headers, body))
        }

        fun addFormDataPart(name: String, value: String) = apply {
            addPart(Part.createFormData(name, value))
        }

        fun addFormDataPart(name: String, filename: String?, body: RequestBody) = apply {
            addPart(Part.createFormData(name, filename, body))
        }

        fun addPart(part: Part) = apply { parts.add(part) }

        fun build(): MultipartRequestBody {
            // error() throws IllegalStateException, so an empty multipart body can never be built.
            if (parts.isEmpty()) {
                error("Multipart body must have at least one part.")
            }
            return MultipartRequestBody(
                boundaryByteString = boundary,
                type = type,
                parts = parts,
            )
        }

        /**
         * Builds a random UUID-shaped string (version nibble 4, variant nibble 8..f)
         * used as the multipart boundary.
         */
        private fun generateUUID(): String {
            val random = Random.Default
            val uuid = StringBuilder()
            // nextInt(0, 16) yields 0..15, which toString(16) renders as one lowercase hex digit.
            // Groups of 8-4-4-4-12 digits plus four dashes give 36 characters.
            repeat(8) { uuid.append(random.nextInt(0, 16).toString(16)) }
            uuid.append('-')
            repeat(4) { uuid.append(random.nextInt(0, 16).toString(16)) }
            uuid.append('-')
            uuid.append("4")
            repeat(3) { uuid.append(random.nextInt(0, 16).toString(16)) }
            uuid.append('-')
            uuid.append(random.nextInt(8, 16).toString(16))
            repeat(3) { uuid.append(random.nextInt(0, 16).toString(16)) }
            uuid.append('-')
            repeat(12) { uuid.append(random.nextInt(0, 16).toString(16)) }
            return uuid.toString()
        }
    }

    companion object {
        @JvmField
        val MIXED: String = "multipart/mixed"

        @JvmField
        val ALTERNATIVE: String = "multipart/alternative"

        @JvmField
        val DIGEST: String = "multipart/digest"

        @JvmField
        val PARALLEL: String = "multipart/parallel"

        @JvmField
        val FORM: String = "multipart/form-data"

        /**
         * Appends [key] as a quoted string, percent-encoding line feeds, carriage returns
         * and double quotes.
         */
        internal fun StringBuilder.appendQuotedString(key: String) {
            append('"')

            // Example: the key a"b is written as "a%22b", quotes included.
            for (i in 0 until key.length) {
                when (val ch = key[i]) {
                    '\n' -> {
                        append("%0A")
                    }
                    '\r' -> {
                        append("%0D")
                    }
                    '"' -> {
                        append("%22")
                    }
                    else -> {
                        append(ch)
                    }
                }
            }
            append('"')
        }

        private val COLONSPACE = byteArrayOf(58, 32)
        private val CRLF = byteArrayOf(13, 10)
        private val DASHDASH = byteArrayOf(45, 45)
    }

    class Part private constructor(
        @get:JvmName("headers") val headers: Map<String, String>?,
        @get:JvmName("body") val body: RequestBody,
    ) {
        companion object {
            @JvmStatic
            fun create(body: RequestBody): Part = create(null, body)

            @JvmStatic
            fun create(headers: Map<String, String>?, body: RequestBody): Part {
                // writeOrCountBytes writes these two headers from the body itself, so allowing
                // them here could put them in a part twice.
                if (headers != null) require(
                    headers["Content-Type"] == null,
                ) { "Unexpected header: Content-Type" }
                if (headers != null) require(
                    headers.get("Content-Length") == null,
                ) { "Unexpected header: Content-Length" }
                return Part(headers, body)
            }

            @JvmStatic
            fun createFormData(name: String, value: String): Part =
                createFormData(name, null, value.toRequestBody())

            @JvmStatic
            fun createFormData(
                name: String,
                filename: String?,
                body: RequestBody,
            ): Part = create(
                headers = mapOf(
                    "Content-Disposition" to buildString {
                        // Example: name "file" with filename "a.txt" gives form-data; name="file";
                        // filename="a.txt".
                        append("form-data; name=")
                        appendQuotedString(name)
                        if (filename != null) {
                            append("; filename=")
                            appendQuotedString(filename)
                        }
                    },
                ),
                body = body,
            )
        }
    }
}
