/*
 * Converts an image struct that carries no fields, writing an empty object value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class VideoVolcProxyImageStruct : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyImageStruct? {
            // Only a null input yields null; fields in any given object are ignored.
            if (json == null) return null
            return VideoVolcProxyImageStruct()
        }
    }
}
