/*
 * Models the outer envelope of the model-list reply: a numeric code, a message and a data payload,
 * each stored under the key of the same name. fromJson reads code as a Double and passes the data
 * object to CozeAgentListAgentAvailableModelsData.fromJson, which builds the nested payload.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 查看模型列表响应 */
data class CozeAgentListAgentAvailableModelsResponse(
    /** 响应码 */
    val code: Double? = null,
    /** 响应消息 */
    val msg: String? = null,
    /** 响应数据 */
    val data: CozeAgentListAgentAvailableModelsData? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentAvailableModelsResponse? {
            if (json == null) {
                return null
            }
            // Because code is typed Double?, callers compare it with Double literals such as 0.0,
            // not Int literals.
            return CozeAgentListAgentAvailableModelsResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { CozeAgentListAgentAvailableModelsData.fromJson(it) }
            )
        }
    }
}
