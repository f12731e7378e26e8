/*
 * Wraps the reply to a fine-tune task creation: a nested data object plus a code and a message.
 * toJson and fromJson mirror each other on the keys data, code and msg.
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

data class ModelCreateFinetuneTaskResponse(
    val data: ModelCreateFinetuneTaskData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        // A null input returns null; otherwise the nested data object is decoded by
        // ModelCreateFinetuneTaskData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateFinetuneTaskResponse? {
            if (json == null) return null
            return ModelCreateFinetuneTaskResponse(
                data = json.fields["data"].readObject { ModelCreateFinetuneTaskData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
