/*
 * Converts a file record to and from a BamValue object. toJson writes each property under a
 * snake_case key, and the companion fromJson reads the same keys back. The fields create_time,
 * size, expire_at and update_time are Strings in Kotlin, but they are written with
 * bamInt64NumberOrNull and read with readInt64. Nested values such as the type, partition, tags
 * and extra info are handled by their own types' fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built by name from any
 * subset of fields.
 */
public data class FileFile(
    public val id: String? = null,
    public val fileName: String? = null,
    public val fileUri: String? = null,
    public val fileUrl: String? = null,
    public val fileType: FileFileType? = null,
    public val createTime: String? = null,
    public val thumbUrl: String? = null,
    public val tags: List<FileFileTag>? = null,
    public val extra: String? = null,
    public val size: String? = null,
    public val mimeType: String? = null,
    public val partition: FileFilePartition? = null,
    public val createSource: String? = null,
    public val filePath: String? = null,
    public val expireAt: String? = null,
    public val isDir: Boolean? = null,
    public val extraInfo: CommonFileFileExtraInfo? = null,
    public val updateTime: String? = null,
    public val etag: String? = null,
    public val isGit: Boolean? = null,
    public val fileToken: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, or a field will not round-trip. The four time
     * and size fields go through the int64 helper instead of bamValueOrNull, so a size such as
     * "1024" is passed as a string to that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "file_name" to bamValueOrNull(fileName),
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "file_type" to bamValueOrNull(fileType),
        "create_time" to bamInt64NumberOrNull(createTime),
        "thumb_url" to bamValueOrNull(thumbUrl),
        "tags" to bamValueOrNull(tags),
        "extra" to bamValueOrNull(extra),
        "size" to bamInt64NumberOrNull(size),
        "mime_type" to bamValueOrNull(mimeType),
        "partition" to bamValueOrNull(partition),
        "create_source" to bamValueOrNull(createSource),
        "file_path" to bamValueOrNull(filePath),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "is_dir" to bamValueOrNull(isDir),
        "extra_info" to bamValueOrNull(extraInfo),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "etag" to bamValueOrNull(etag),
        "is_git" to bamValueOrNull(isGit),
        "file_token" to bamValueOrNull(fileToken),
    )


    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileFile? {
            // A null object gives a null record, not an empty one, so callers can tell a missing
            // file from a file with no fields.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's parameter
            // order. Swapping two of the many String slots would compile but put values in the
            // wrong properties. readList applies FileFileTag.fromJson to each tag element.
            return FileFile(
                readString(json.fields["id"]),
                readString(json.fields["file_name"]),
                readString(json.fields["file_uri"]),
                readString(json.fields["file_url"]),
                FileFileType.fromJson(json.fields["file_type"]),
                readInt64(json.fields["create_time"]),
                readString(json.fields["thumb_url"]),
                readList(json.fields["tags"]) { FileFileTag.fromJson(it) },
                readString(json.fields["extra"]),
                readInt64(json.fields["size"]),
                readString(json.fields["mime_type"]),
                FileFilePartition.fromJson(json.fields["partition"]),
                readString(json.fields["create_source"]),
                readString(json.fields["file_path"]),
                readInt64(json.fields["expire_at"]),
                readBoolean(json.fields["is_dir"]),
                readObject(json.fields["extra_info"]) { CommonFileFileExtraInfo.fromJson(it) },
                readInt64(json.fields["update_time"]),
                readString(json.fields["etag"]),
                readBoolean(json.fields["is_git"]),
                readString(json.fields["file_token"]),
            )
        }
    }
}
