package com.elroren.api.claw_drive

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
 * Information about a file in the Claw drive
 *
 * @property id File ID
 * @property fileName File name
 * @property fileUri File URI
 * @property fileUrl File URL
 * @property fileType File type
 * @property createTime File creation time
 * @property thumbUrl Thumbnail URL
 * @property tags File tags
 * @property extra File extra information
 * @property size File size
 * @property mimeType MIME type
 * @property partition Partition of the file
 * @property createSource Creation source
 * @property filePath File path
 * @property expireAt File expiration time
 * @property isDir Whether this is a directory
 * @property extraInfo Extra file info
 * @property updateTime File update time
 * @property etag File entity tag
 * @property isGit Whether this is a git file
 * @property fileToken File token
 */
data class FileFile(
    val id: String? = null,
    val fileName: String? = null,
    val fileUri: String? = null,
    val fileUrl: String? = null,
    val fileType: FileFileType? = null,
    val createTime: String? = null,
    val thumbUrl: String? = null,
    val tags: List<FileFileTag>? = null,
    val extra: String? = null,
    val size: String? = null,
    val mimeType: String? = null,
    val partition: FileFilePartition? = null,
    val createSource: String? = null,
    val filePath: String? = null,
    val expireAt: String? = null,
    val isDir: Boolean? = null,
    val extraInfo: CommonFileFileExtraInfo? = null,
    val updateTime: String? = null,
    val etag: String? = null,
    val isGit: Boolean? = null,
    val fileToken: String? = null,
) : BamJsonSerializable {
    /**
     * The four time and size fields are Strings but go through bamInt64NumberOrNull instead of
     * bamValueOrNull, so they are written with int64 handling; fromJson reads them back with
     * readInt64. Keep each key here identical to the one fromJson reads, or a round trip drops
     * that field.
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

    companion object {
        // A null object yields null rather than a FileFile with every field empty; callers must
        // handle both.
        fun fromJson(json: BamValue.ObjectValue?): FileFile? = json?.let {
            // Each field is read independently, so a missing key leaves only that property null.
            // createTime, size, expireAt and updateTime come from readInt64, which returns String?
            // here, matching how toJson writes them. Tags are mapped one by one through
            // FileFileTag.fromJson, and extraInfo is built only through readObject.
            FileFile(
                id = readString(it.fields["id"]),
                fileName = readString(it.fields["file_name"]),
                fileUri = readString(it.fields["file_uri"]),
                fileUrl = readString(it.fields["file_url"]),
                fileType = FileFileType.fromJson(it.fields["file_type"]),
                createTime = readInt64(it.fields["create_time"]),
                thumbUrl = readString(it.fields["thumb_url"]),
                tags = readList(it.fields["tags"]) { tag -> FileFileTag.fromJson(tag) },
                extra = readString(it.fields["extra"]),
                size = readInt64(it.fields["size"]),
                mimeType = readString(it.fields["mime_type"]),
                partition = FileFilePartition.fromJson(it.fields["partition"]),
                createSource = readString(it.fields["create_source"]),
                filePath = readString(it.fields["file_path"]),
                expireAt = readInt64(it.fields["expire_at"]),
                isDir = readBoolean(it.fields["is_dir"]),
                extraInfo = readObject(it.fields["extra_info"]) { obj -> CommonFileFileExtraInfo.fromJson(obj) },
                updateTime = readInt64(it.fields["update_time"]),
                etag = readString(it.fields["etag"]),
                isGit = readBoolean(it.fields["is_git"]),
                fileToken = readString(it.fields["file_token"]),
            )
        }
    }
}
