/*
 * Represents a request with no fields: toJson always emits an empty object, and fromJson returns a
 * fresh instance for any non-null object and ignores its contents.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class MobileGetAppInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): MobileGetAppInfoRequest? {
            val json = value ?: return null
            return MobileGetAppInfoRequest()
        }
    }
}
