/*
 * Describes a file to upload, carried as in-memory bytes or as a source URI or local path, with
 * equality and hashing based on the byte contents.
 */
package com.elroren.domain.file

/**
 * sizeBytes defaults to content's length, so a file given only a URI or path reports 0 bytes
 * unless a size is passed.
 */
data class DriveUploadFile(
    val name: String,
    val content: ByteArray = ByteArray(0),
    val mimeType: String? = null,
    val sourceUri: String? = null,
    val sourceLocalPath: String? = null,
    val sizeBytes: Long = content.size.toLong(),
) {
    /**
     * A data class's generated equals compares arrays by identity, so content is compared here
     * with contentEquals, which makes two copies of the same bytes equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriveUploadFile) return false
        return name == other.name &&
            mimeType == other.mimeType &&
            sourceUri == other.sourceUri &&
            sourceLocalPath == other.sourceLocalPath &&
            sizeBytes == other.sizeBytes &&
            content.contentEquals(other.content)
    }

    /**
     * Hashes the same six fields that equals compares, folding each in with the multiplier 31;
     * content is hashed by its bytes, so equal files get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + content.contentHashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (sourceUri?.hashCode() ?: 0)
        result = 31 * result + (sourceLocalPath?.hashCode() ?: 0)
        result = 31 * result + sizeBytes.hashCode()
        return result
    }
}
