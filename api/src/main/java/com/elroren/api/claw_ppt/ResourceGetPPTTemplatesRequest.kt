/*
 * Template lookup request with an optional ppt_type filter, converted to and from the object form
 * that the adapter's execute function takes.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetPPTTemplatesRequest(
    val pptType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("ppt_type" to bamValueOrNull(pptType))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPPTTemplatesRequest? {
            // A null object gives a null request rather than one with default fields.
            if (json == null) return null
            return ResourceGetPPTTemplatesRequest(
                pptType = readString(json.fields["ppt_type"]),
            )
        }
    }
}
