/*
 * Wraps the single Result object of the business lookup reply. It converts that object to and from
 * JSON by delegating to AcrositeGetBuzResult.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AcrositeGetBusinessData(
    val result: AcrositeGetBuzResult? = null,
) : BamJsonSerializable {
    /**
     * The key is "Result" with a capital R, unlike the snake_case keys elsewhere; fromJson reads
     * the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Result" to result.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusinessData? {
            if (json == null) return null
            return AcrositeGetBusinessData(
                result = json.fields["Result"].readObject { AcrositeGetBuzResult.fromJson(it) },
            )
        }
    }
}
