/*
 * Models a hot-words request with no fields: toJson writes an empty object, and fromJson ignores
 * the object's contents, returning null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class AsrGetHotWordsRequest : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AsrGetHotWordsRequest? {
            if (json == null) return null
            return AsrGetHotWordsRequest()
        }
    }
}
