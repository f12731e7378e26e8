/*
 * A struct with no fields: toJson always emits an empty object, and fromJson ignores the object's
 * contents, giving a new instance for any non-null input and null for null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class VideoSchemaVideoStruct : BamJsonSerializable {
    override fun toJson(): ObjectValue = ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: ObjectValue?): VideoSchemaVideoStruct? {
            if (json == null) {
                return null
            }
            return VideoSchemaVideoStruct()
        }
    }
}
