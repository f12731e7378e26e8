/*
 * Holds one file reference whose fields are all optional, and converts it to and from a JSON
 * object. toJson and fromJson use the same five keys, with filePath stored under the snake_case
 * key file_path. role is encoded and decoded through CommonFileSourceFileRole's wire value.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonFileSourceFile(
    val uri: String? = null,
    val md5: String? = null,
    val role: CommonFileSourceFileRole? = null,
    val url: String? = null,
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uri" to uri.bamValueOrNull(),
            "md5" to md5.bamValueOrNull(),
            "role" to role.bamValueOrNull(),
            "url" to url.bamValueOrNull(),
            "file_path" to filePath.bamValueOrNull(),
        )

    companion object {
        // A null object yields null rather than an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileSourceFile? =
            json?.let {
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
