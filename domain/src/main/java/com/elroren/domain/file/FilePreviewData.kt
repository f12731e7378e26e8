/*
 * Holds preview content for one file, with equality written by hand so the ByteArray is compared
 * by its bytes rather than by reference.
 */
package com.elroren.domain.file

class FilePreviewData(
    val uri: String,
    val name: String,
    val url: String,
    val textContent: String = "",
    val binaryContent: ByteArray = ByteArray(0),
    val localUri: String = ""
) {
    /**
     * Plain == on a ByteArray checks identity, so contentEquals is needed or two previews with
     * identical bytes would count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilePreviewData) return false
        return uri == other.uri &&
            name == other.name &&
            url == other.url &&
            textContent == other.textContent &&
            binaryContent.contentEquals(other.binaryContent) &&
            localUri == other.localUri
    }

    /**
     * Combines the same fields as equals with the multiplier 31, and contentHashCode keeps equal
     * byte arrays hashing alike.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + textContent.hashCode()
        result = 31 * result + binaryContent.contentHashCode()
        result = 31 * result + localUri.hashCode()
        return result
    }
}
