/*
 * Wraps the list of locations returned for a find-references request and maps it to and from a
 * BamValue object under the single key locations.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 查找引用结果
 */
data class LspJsonrpcLspReferenceResult(
    /**
     * 位置列表
     */
    val locations: List<LspJsonrpcLspLocation>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "locations" to locations.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspReferenceResult? {
            if (json == null) return null
            return LspJsonrpcLspReferenceResult(
                locations = json.fields["locations"].readList { it.readObject { item -> LspJsonrpcLspLocation.fromJson(item) } }
            )
        }
    }
}
