/*
 * Wraps a single AcrositeResule under the key "Result" and maps it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AcrositeSearchData(
    val result: AcrositeResule? = null,
) : BamJsonSerializable {
    /**
     * The key is capitalized while the property is not. toJson and fromJson must spell it the
     * same, or a round trip drops the result.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Result" to result.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeSearchData? {
            if (json == null) return null
            return AcrositeSearchData(
                result = readObject(json.fields["Result"]) { AcrositeResule.fromJson(it) },
            )
        }
    }
}
