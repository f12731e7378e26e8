/*
 * Holds one file record with its URI, md5, role, URL and path, and converts it to and from a BAM
 * object whose keys are snake_case, so filePath travels as file_path. toJson and fromJson must use
 * the same key names for a round trip to work.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CommonFileSourceFile(
    /**
     * URI is the file URI.
     */
    public val uri: String? = null,
    /**
     * MD5 is the file md5.
     */
    public val md5: String? = null,
    /**
     * Role is the file role.
     */
    public val role: CommonFileSourceFileRole? = null,
    /**
     * URL is the file url.
     */
    public val url: String? = null,
    /**
     * FilePath is the file path.
     */
    public val filePath: String? = null,
) : BamJsonSerializable {
    /**
     * Writes every property under its key through bamValueOrNull, and role goes in as the enum
     * itself.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "md5" to bamValueOrNull(md5),
        "role" to bamValueOrNull(role),
        "url" to bamValueOrNull(url),
        "file_path" to bamValueOrNull(filePath),
    )

    public companion object {
        // A null object gives null rather than an empty record. Role is resolved through
        // CommonFileSourceFileRole.fromJson, and the other fields through readString.
        public fun fromJson(json: BamValue.ObjectValue?): CommonFileSourceFile? = json?.let {
        CommonFileSourceFile(
            uri = readString(it.fields["uri"]),
            md5 = readString(it.fields["md5"]),
            role = CommonFileSourceFileRole.fromJson(it.fields["role"]),
            url = readString(it.fields["url"]),
            filePath = readString(it.fields["file_path"]),
        )
    }
    }
}
