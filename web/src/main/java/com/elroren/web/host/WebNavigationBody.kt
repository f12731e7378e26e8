/*
 * Models a navigation request body as copied bytes, no body, or a body that could not be obtained.
 */
package com.elroren.web.host

/**
 * HTTP request body state.
 */
public sealed interface WebNavigationBody {
    @Suppress("ArrayInDataClass")
    public class Bytes(value: ByteArray) : WebNavigationBody {
        /**
         * Copying on construction keeps later changes to the caller's array out of equality and
         * hashing.
         */
        public val value: ByteArray = value.copyOf()

        override fun equals(other: Any?): Boolean =
            other is Bytes && value.contentEquals(other.value)

        override fun hashCode(): Int = value.contentHashCode()
    }

    public data object Absent : WebNavigationBody

    public data object Unavailable : WebNavigationBody
}
