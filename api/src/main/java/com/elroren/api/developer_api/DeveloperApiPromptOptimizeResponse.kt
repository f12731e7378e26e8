/*
 * Wraps a prompt optimization reply as a code, a message and a nested
 * DeveloperApiPromptOptimizeData payload, converting it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiPromptOptimizeResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiPromptOptimizeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // The data field is decoded by passing the nested value from readObject to
        // DeveloperApiPromptOptimizeData.fromJson, so the payload uses that class's record_id and
        // optimized_prompt keys.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPromptOptimizeResponse? = json?.let {
            DeveloperApiPromptOptimizeResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> DeveloperApiPromptOptimizeData.fromJson(value) }
            )
        }
    }
}
