/*
 * Converts bot version metadata to and from a BamValue object, mapping camelCase properties to
 * snake_case keys such as created_at and publish_status. toJson and fromJson use the same key
 * list, and the nested creator is built by OpenApiPlaygroundOpenCreatorInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenBotVersionInfo(
    val version: String? = null,
    val createdAt: String? = null,
    val creator: OpenApiPlaygroundOpenCreatorInfo? = null,
    val publishStatus: String? = null,
    val changelog: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("version", bamValueOrNull(this.version)),
            Pair("created_at", bamInt64NumberOrNull(this.createdAt)),
            Pair("creator", bamValueOrNull(this.creator)),
            Pair("publish_status", bamValueOrNull(this.publishStatus)),
            Pair("changelog", bamValueOrNull(this.changelog))
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenBotVersionInfo? {
            // Null input returns null. A missing key is looked up as null and passed to its
            // reader.
            if (json == null) return null
            return OpenApiPlaygroundOpenBotVersionInfo(
                version = readString(json.fields["version"]),
                createdAt = readInt64(json.fields["created_at"]),
                creator = readObject(json.fields["creator"]) { value -> OpenApiPlaygroundOpenCreatorInfo.fromJson(value) },
                publishStatus = readString(json.fields["publish_status"]),
                changelog = readString(json.fields["changelog"])
            )
        }
    }
}
