/*
 * Holds a single nullable model_id string, which fromJson reads from a BamValue object and toJson
 * writes back under that same key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CustomModelCreateCustomModelV2Data(
    val modelId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null; any other object always produces an instance, even if model_id is
         * missing.
         */
        fun fromJson(json: BamValue.ObjectValue?): CustomModelCreateCustomModelV2Data? = if (json == null) null else CustomModelCreateCustomModelV2Data(
            modelId = json.fields["model_id"].readString(),
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to modelId.bamValueOrNull(),
    )

}
