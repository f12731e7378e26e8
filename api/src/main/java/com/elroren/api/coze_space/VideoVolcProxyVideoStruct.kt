/*
 * Models a video struct with no fields: fromJson only records that an object was present and drops
 * its contents, and toJson writes an empty object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class VideoVolcProxyVideoStruct : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoStruct? {
            json ?: return null
            return VideoVolcProxyVideoStruct()
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
