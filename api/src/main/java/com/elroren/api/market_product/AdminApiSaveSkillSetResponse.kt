/*
 * Holds the reply to a skill-set save, a numeric code and a message, with the same keys and shape
 * as the label-save response.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveSkillSetResponse(val code: Double? = null, val message: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message))

    companion object {
        // A null json gives null. An absent key hands null to readDouble or readString.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveSkillSetResponse? = json?.let { AdminApiSaveSkillSetResponse(code = readDouble(it.fields["code"]), message = readString(it.fields["message"])) }
    }
}
