/*
 * Holds batch settings (a flag, a take count and an input parameter) and converts them to and from
 * a BamValue object. The take count is a String here, written through bamInt64NumberOrNull and
 * read back with readInt64.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class DeveloperApiBatch(
    val isBatch: Boolean? = null,
    val takeCount: String? = null,
    val inputParam: DeveloperApiParameter? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_batch" to bamValueOrNull(isBatch),
        "take_count" to bamInt64NumberOrNull(takeCount),
        "input_param" to bamValueOrNull(inputParam)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBatch? {
            // A null object gives a null batch, not one with every field unset.
            if (json == null) {
                return null
            }
            return DeveloperApiBatch(
                isBatch = readBoolean(json.fields["is_batch"]),
                takeCount = readInt64(json.fields["take_count"]),
                inputParam = readObject(json.fields["input_param"]) { value ->
                    DeveloperApiParameter.fromJson(value)
                },
            )
        }
    }
}
