/*
 * Request with no fields: toJson always yields an object with an empty map, and fromJson returns a
 * new instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeWebGetWebWelcomeRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeWebGetWebWelcomeRequest? {
            if (json == null) {
                return null
            }

            return CozeWebGetWebWelcomeRequest()
        }
    }
}
