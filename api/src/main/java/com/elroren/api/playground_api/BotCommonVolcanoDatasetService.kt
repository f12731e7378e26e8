/*
 * Carries a dataset service's id and name and converts them to and from a BamValue object under
 * the keys id and name. fromJson returns null for a null object and reads each field with
 * readString.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonVolcanoDatasetService(val id:String? = null, val name:String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonVolcanoDatasetService? {
            if (json == null) return null
            return BotCommonVolcanoDatasetService(
                json.fields["id"].readString(),
                json.fields["name"].readString()
            )
        }
    }
}
