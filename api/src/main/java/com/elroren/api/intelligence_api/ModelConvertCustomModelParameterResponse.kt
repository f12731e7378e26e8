/*
 * Envelope for a conversion reply: data holds the parameter list, and code and msg sit beside it.
 * toJson nests data as an object under the data key. fromJson rebuilds it through
 * ModelConvertCustomModelParameterData.fromJson, so parsing runs from the response to data and
 * then to each ModelModelParameter.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelConvertCustomModelParameterResponse(
    val data: ModelConvertCustomModelParameterData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull<ModelConvertCustomModelParameterData>(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull<String>(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelConvertCustomModelParameterResponse? {
            if (json == null) {
                return null
            }
            return ModelConvertCustomModelParameterResponse(
                data = json.fields["data"].readObject { json -> ModelConvertCustomModelParameterData.fromJson(json) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
