/*
 * Response envelope for the template lookup, holding a code, a message and an optional catalog
 * payload, each decoded from and encoded to the object form field by field.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetPPTTemplatesResponse(
    val code: String? = null,
    val message: String? = null,
    val data: ResourcePPTTemplateCatalogData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPPTTemplatesResponse? {
            if (json == null) return null
            return ResourceGetPPTTemplatesResponse(
                code = readInt64(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { ResourcePPTTemplateCatalogData.fromJson(it) },
            )
        }
    }
}
