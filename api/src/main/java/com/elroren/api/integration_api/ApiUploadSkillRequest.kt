/*
 * Converts a skill upload, a content type plus raw bytes, to and from a BamValue object under the
 * same two keys both ways.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Equality compares data by array identity, as Kotlin data classes do for a ByteArray field.
 */
data class ApiUploadSkillRequest(
    val contentType: String? = null,
    val data: ByteArray? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content-Type" to bamValueOrNull(contentType),
        "data" to bamValueOrNull(data)
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): ApiUploadSkillRequest? { if (json == null) return null; return ApiUploadSkillRequest(
        contentType = readString(json.fields.get("Content-Type")),
        data = readBinary(json.fields.get("data"))
    ) } }
}
