/*
 * Payload with no fields: any non-null object decodes to a new instance, and it serializes to an
 * empty object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BaseEmptyData(
): BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BaseEmptyData? = json?.let {
            BaseEmptyData()
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())
}
