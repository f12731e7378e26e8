/*
 * Pairs a command code with a free-form attribute map, stored as raw BamValue entries under the
 * keys Code and Attributes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class FrontierAttributeCmd(
    val code: FrontierAttributeCmdCode? = null,
    val attributes: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Code" to bamValueOrNull(this.code),
            "Attributes" to bamValueOrNull(this.attributes)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierAttributeCmd? {
            if (json == null) return null
            // The code goes through FrontierAttributeCmdCode.fromJson, so an unknown wire number
            // yields a null code while the attributes are still read.
            return FrontierAttributeCmd(
                code = FrontierAttributeCmdCode.fromJson(json.fields["Code"]),
                attributes = json.fields["Attributes"].readJsonObject()
            )
        }
    }
}
