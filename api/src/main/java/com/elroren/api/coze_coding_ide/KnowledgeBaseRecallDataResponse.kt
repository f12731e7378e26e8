/*
 * Models the recall response: a list of recalled slices plus a numeric code and a message, mapped
 * to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class KnowledgeBaseRecallDataResponse(
    val `data`: List<KnowledgeBaseRecallDataInfo>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to `data`.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataResponse? {
            if (json == null) return null
            return KnowledgeBaseRecallDataResponse(
                `data` = json.fields["data"].readList { value -> value.readObject { item -> KnowledgeBaseRecallDataInfo.fromJson(item) } },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
