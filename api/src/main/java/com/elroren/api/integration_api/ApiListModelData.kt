/*
 * Holds the model list inside a list-models response, and maps it to and from a BamValue object
 * under the snake_case key model_info_list.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiListModelData(
    val modelInfoList: List<ApiBaseModelInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "model_info_list" to bamValueOrNull(modelInfoList),
    )

    companion object {
        fun fromJson(json: ObjectValue?): ApiListModelData? {
            if (json == null) {
                return null
            }
            // Each list element goes through readObject and then ApiBaseModelInfo.fromJson, so the
            // list is decoded in two layers.
            return ApiListModelData(
                modelInfoList = readList(json.fields["model_info_list"]) { value -> readObject(value) { value2 -> ApiBaseModelInfo.fromJson(value2) } },
            )
        }
    }
}
