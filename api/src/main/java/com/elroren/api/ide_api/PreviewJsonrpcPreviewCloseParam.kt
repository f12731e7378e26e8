/*
 * Models a parameter object with no fields: it always writes an empty object, and reading gives a
 * new instance for any non-null object, whatever it contains.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PreviewJsonrpcPreviewCloseParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewCloseParam? {
            if (json == null) return null
            return PreviewJsonrpcPreviewCloseParam()
        }
    }
}
