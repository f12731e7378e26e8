/*
 * Holds the payload of a bot module info reply: a list of module info strings and an optional
 * answer action list config, converted to and from a BamValue object under snake_case keys.
 * Parsing of the nested config is handed to DeveloperApiAnswerActionListConfig.fromJson, so its
 * fields are handled by that type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBotModuleInfoData(
    val moduleInfos: List<String>? = null,
    val answerActionListConfig: DeveloperApiAnswerActionListConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "module_infos" to bamValueOrNull(moduleInfos),
        "answer_action_list_config" to bamValueOrNull(answerActionListConfig),
    )

    companion object {
        // Returns null only for a null object; otherwise each field is read from its own key,
        // independently of the other.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotModuleInfoData? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetBotModuleInfoData(
                readList(json.fields["module_infos"]) { readString(it) },
                readObject(json.fields["answer_action_list_config"]) {
                    DeveloperApiAnswerActionListConfig.fromJson(it)
                },
            )
        }
    }
}
