/*
 * Models a reply with no fields: toJson always writes an empty object, and fromJson returns a new
 * instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FrontierACKMessageResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierACKMessageResponse? {
            if (json == null) return null
            return FrontierACKMessageResponse()
        }
    }
}
