/*
 * A field-less draft-bot execution payload; toJson always yields an empty object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiExecuteDraftBotData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, whatever its contents, gives a fresh instance.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExecuteDraftBotData? = json?.let {
            DeveloperApiExecuteDraftBotData()
        }
    }
}
