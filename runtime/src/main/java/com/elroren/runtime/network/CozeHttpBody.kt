/*
 * Represents a request or response payload. Each variant overrides exactly one of textValue,
 * binaryValue or multipartParts. The other two stay null, so a caller can read the payload through
 * the accessor that matches its kind.
 */
package com.elroren.runtime.network

/** 发送或接收消息的原始内容。 */
sealed interface CozeHttpBody {
    val contentType: String
    val textValue: String?
        get() = null

    val binaryValue: ByteArray?
        get() = null

    val multipartParts: List<CozeHttpMultipartPart>?
        get() = null

    /** 包含字节的请求正文。 */
    data class Binary(
        val value: ByteArray,
        override val contentType: String,
    ) : CozeHttpBody {
        override val binaryValue: ByteArray get() = value

        /**
         * The generated data class equality compares a ByteArray by reference, so two bodies with
         * the same bytes and content type would be unequal. This version compares the array
         * contents instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Binary) return false
            return contentType == other.contentType && value.contentEquals(other.value)
        }

        /**
         * This hash must agree with equals, so it combines a content-based hash of the bytes with
         * the content type.
         */
        override fun hashCode(): Int = 31 * value.contentHashCode() + contentType.hashCode()
    }

    /** 包含文本的请求正文。 */
    data class Text(
        val value: String,
        override val contentType: String = "text/plain; charset=utf-8",
    ) : CozeHttpBody {
        override val textValue: String get() = value
    }

    /** 由多个部分组成的 multipart 请求正文。 */
    data class Multipart(
        val parts: List<CozeHttpMultipartPart>,
        override val contentType: String = "multipart/form-data",
    ) : CozeHttpBody {
        override val multipartParts: List<CozeHttpMultipartPart> get() = parts
    }
}
