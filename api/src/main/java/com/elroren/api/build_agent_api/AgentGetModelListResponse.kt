/*
 * Maps the model-list reply between typed Kotlin fields and a BamValue object tree keyed by
 * snake_case names. toJson and the companion fromJson use the same six keys, so each field written
 * by one is read back by the other. Nested model entries are decoded by AgentModel and
 * AgentCustomModel.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentGetModelListResponse(
    val modelList: List<AgentModel>? = null,
    val defaultModelMap: Map<String, BamValue>? = null,
    val customModelList: List<AgentCustomModel>? = null,
    val extra: Map<String, BamValue>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String here but is written with bamInt64NumberOrNull rather than bamValueOrNull
     * like msg, and fromJson mirrors this with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_list" to bamValueOrNull(modelList),
            "default_model_map" to bamValueOrNull(defaultModelMap),
            "custom_model_list" to bamValueOrNull(customModelList),
            "extra" to bamValueOrNull(extra),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetModelListResponse? {
            if (json == null) return null
            // Each element of either list goes through readObject before reaching the nested
            // type's fromJson, while the two maps are taken whole through readJsonObject.
            return AgentGetModelListResponse(
                modelList = readList(json.fields["model_list"]) { value ->
                    readObject(value) { nested -> AgentModel.fromJson(nested) }
                },
                defaultModelMap = readJsonObject(json.fields["default_model_map"]),
                customModelList = readList(json.fields["custom_model_list"]) { value ->
                    readObject(value) { nested -> AgentCustomModel.fromJson(nested) }
                },
                extra = readJsonObject(json.fields["extra"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
