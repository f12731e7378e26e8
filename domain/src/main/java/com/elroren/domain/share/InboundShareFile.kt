/*
 * Holds one shared file's name, optional MIME type and raw bytes, with equality based on the
 * bytes' content.
 */
package com.elroren.domain.share

data class InboundShareFile(
    val name: String,
    val mimeType: String?,
    val content: ByteArray
) {
    /**
     * Overridden because data classes compare arrays by reference; contentEquals makes two files
     * with equal bytes equal, and hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InboundShareFile) return false

        return name == other.name &&
            mimeType == other.mimeType &&
            content.contentEquals(other.content)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + content.contentHashCode()
        return result
    }
}
