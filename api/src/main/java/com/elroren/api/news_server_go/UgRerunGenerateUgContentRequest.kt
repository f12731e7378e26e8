/*
 * An empty request body: toJson always writes an object with no fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UgRerunGenerateUgContentRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        /**
         * Only a null input gives null. Any object, whatever fields it holds, yields a new
         * instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): UgRerunGenerateUgContentRequest? {
            if (json == null) return null
            return UgRerunGenerateUgContentRequest()
        }
    }
}
