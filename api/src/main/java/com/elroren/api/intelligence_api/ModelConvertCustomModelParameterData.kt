/*
 * Wraps a list of ModelModelParameter objects under the key front_parameters, which is its only
 * key. It is nested inside the conversion response as that response's data field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelConvertCustomModelParameterData(
    val frontParameters: List<ModelModelParameter>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "front_parameters" to bamValueOrNull<List<ModelModelParameter>>(frontParameters),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelConvertCustomModelParameterData? {
            if (json == null) {
                return null
            }
            return ModelConvertCustomModelParameterData(
                frontParameters = json.fields["front_parameters"].readList { it.readObject { json -> ModelModelParameter.fromJson(json) } },
            )
        }
    }
}
