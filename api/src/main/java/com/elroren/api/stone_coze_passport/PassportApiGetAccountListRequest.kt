/*
 * Account list request with no fields. toJson always emits an empty object, and fromJson returns a
 * new instance for any non-null object, ignoring what it contains.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PassportApiGetAccountListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetAccountListRequest? {
            if (json == null) {
                return null
            }

            return PassportApiGetAccountListRequest()
        }
    }
}
