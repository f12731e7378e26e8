/*
 * Describes an action the container must answer with data, and converts it to and from a Bam JSON
 * object under the keys type and submit_tool_outputs.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 需要容器返回数据的详情。
 *
 * @property type required_action 的类型。
 * @property submitToolOutputs 工具执行结果的详情和参数。
 *
 */
data class DeveloperApiRequiredAction(
    val type: String? = null,
    val submitToolOutputs: DeveloperApiSubmitToolOutputs? = null,
) : BamJsonSerializable {
    /** JSON 序列化。 */
    override fun toJson(): BamValue.ObjectValue = bamObject("type" to bamValueOrNull(type),
        "submit_tool_outputs" to bamValueOrNull(submitToolOutputs))

    /**
     * Null input gives null; type is read as a string, and submit_tool_outputs goes to readObject
     * with a lambda that builds DeveloperApiSubmitToolOutputs through its own fromJson.
     */
    companion object {
        /** JSON 反序列化。 */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRequiredAction? = json?.let { DeveloperApiRequiredAction(type = readString(json.fields["type"]), submitToolOutputs = readObject(json.fields["submit_tool_outputs"]) { DeveloperApiSubmitToolOutputs.fromJson(it) }) }
    }
}
