/*
 * Carries an optional list of fine-tune training info entries to and from the BamValue JSON model
 * under the single key data_list.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelGetFinetuneTrainingInfoData(
    val dataList: List<ModelFinetuneTrainingInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("data_list" to bamValueOrNull(dataList))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetFinetuneTrainingInfoData? {
            if (json == null) return null
            // Each list element is read as an object and then parsed by
            // ModelFinetuneTrainingInfo.fromJson; the key must match the one toJson writes.
            return ModelGetFinetuneTrainingInfoData(dataList = readList(json.fields["data_list"]) { item -> readObject(item) { obj -> ModelFinetuneTrainingInfo.fromJson(obj) } })
        }
    }
}
