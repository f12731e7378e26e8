package com.elroren.plugin.runtime.service

/**
 * Request for writing [bytes] to the drive file at [path].
 *
 * Equality and hash code compare the byte content, not the array reference.
 */
data class PluginDriveWriteRequest(
    val path: String,
    val bytes: ByteArray,
    val contentType: String?,
) {
    /**
     * Compares bytes by content, so two requests with equal bytes in different arrays are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginDriveWriteRequest) return false
        return path == other.path && contentType == other.contentType && bytes.contentEquals(other.bytes)
    }

    /**
     * Matches equals: contentHashCode over the bytes, and 0 for a null contentType.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + bytes.contentHashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }
}
