/*
 * Holds the result of a user research file upload: the file's uri and a list of name and
 * description fields. It converts to and from a BamValue object, and both directions use the same
 * keys, fields and uri.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentUploadUserResearchFileData(
    val fields: List<ExpertAgentNameDesc>? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fields" to fields.bamValueOrNull(),
        "uri" to uri.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise each element of the fields list is read as an object
        // and handed to ExpertAgentNameDesc.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUploadUserResearchFileData? =
            json?.let {
                ExpertAgentUploadUserResearchFileData(
                fields = readList(it.fields["fields"]) { value -> readObject(value) { next -> ExpertAgentNameDesc.fromJson(next) } },
                uri = readString(it.fields["uri"]),
            )
            }
    }
}
