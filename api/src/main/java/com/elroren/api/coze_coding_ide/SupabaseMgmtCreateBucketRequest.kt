/*
 * Carries the request to create a storage bucket and converts it to and from BamValue objects.
 * toJson and fromJson use the same keys, so a round trip keeps every field. The token goes in the
 * body under the hyphenated key x-coze-token, while the other keys are snake_case.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 创建桶请求
 */
public data class SupabaseMgmtCreateBucketRequest(
    public val xCozeToken: String? = null,
    public val bucketId: String? = null,
    public val name: String? = null,
    /**
     * 是否为公共桶
     */
    public val `public`: Boolean? = null,
    /**
     * 文件大小限制
     */
    public val fileSizeLimit: String? = null,
    /**
     * 允许的 MIME 类型
     */
    public val allowedMimeTypes: List<String>? = null,
) : BamJsonSerializable {
    /**
     * fileSizeLimit is kept as a String, but it is written through bamInt64NumberOrNull rather
     * than bamValueOrNull. It is read back with readInt64, so changing its type means changing
     * both sides. Every other field goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "bucket_id" to bamValueOrNull(bucketId),
        "name" to bamValueOrNull(name),
        "public" to bamValueOrNull(`public`),
        "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
        "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
    )

    public companion object {
        // A null input returns null. The backticked `public` property is read from the plain key
        // public, and allowed_mime_types is read element by element with readString.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtCreateBucketRequest? {
            val value = json ?: return null
            return SupabaseMgmtCreateBucketRequest(
                xCozeToken = readString(value.fields["x-coze-token"]),
                bucketId = readString(value.fields["bucket_id"]),
                name = readString(value.fields["name"]),
                `public` = readBoolean(value.fields["public"]),
                fileSizeLimit = readInt64(value.fields["file_size_limit"]),
                allowedMimeTypes = readList(value.fields["allowed_mime_types"]) { readString(it) },
            )
        }
    }
}
