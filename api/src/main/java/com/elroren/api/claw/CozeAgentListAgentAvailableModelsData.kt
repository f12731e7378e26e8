/*
 * Holds the payload of a model-list reply and converts it to and from a BamValue object whose keys
 * are the snake_case forms of the property names. toJson writes all seven properties under their
 * keys. fromJson reads the same keys back, passing each list entry to
 * CozeAgentAgentAvailableModel.fromJson and the capabilities object to
 * CozeAgentAgentCapabilities.fromJson, so a key changed in one method must be changed in the
 * other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 模型列表响应数据 */
data class CozeAgentListAgentAvailableModelsData(
    /** 模型列表 */
    val models: List<CozeAgentAgentAvailableModel>? = null,
    /** 默认模型 ID */
    val defaultModelId: String? = null,
    /** 当前模型 ID */
    val currentModelId: String? = null,
    /** Agent 能力 */
    val capabilities: CozeAgentAgentCapabilities? = null,
    /** 是否支持 */
    val supports: Boolean? = null,
    /** 当前努力程度 */
    val currentEffort: String? = null,
    /** 当前快速模式 */
    val currentFastMode: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key read in fromJson, or the value is lost on a round trip.
     */
    override fun toJson() = bamObject(
        "models" to models.bamValueOrNull(),
        "default_model_id" to defaultModelId.bamValueOrNull(),
        "current_model_id" to currentModelId.bamValueOrNull(),
        "capabilities" to capabilities.bamValueOrNull(),
        "supports" to supports.bamValueOrNull(),
        "current_effort" to currentEffort.bamValueOrNull(),
        "current_fast_mode" to currentFastMode.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentAvailableModelsData? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so they must follow the constructor's parameter order;
            // swapping two String reads such as default_model_id and current_model_id would still
            // compile but put each value in the wrong property.
            return CozeAgentListAgentAvailableModelsData(
                json.fields["models"].readList { it.readObject { value -> CozeAgentAgentAvailableModel.fromJson(value) } },
                json.fields["default_model_id"].readString(),
                json.fields["current_model_id"].readString(),
                json.fields["capabilities"].readObject { CozeAgentAgentCapabilities.fromJson(it) },
                json.fields["supports"].readBoolean(),
                json.fields["current_effort"].readString(),
                json.fields["current_fast_mode"].readString()
            )
        }
    }
}
