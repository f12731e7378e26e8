/*
 * Pairs a contract id with its signing holders, decoding the holder list item by item and writing
 * both fields back under the same snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentContractInfo(
    /**
     * 合同id
     */
    val fileId : String? = null,
    /**
     * 签约人信息
     */
    val holders : List<ExpertAgentHolder>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentContractInfo? {
            if (json == null) return null
            return ExpertAgentContractInfo(
                fileId = readString(json.fields["file_id"]),
                holders = readList(json.fields["holders"]) { item -> readObject(item) { ExpertAgentHolder.fromJson(it) } }
            )
        }
    }
     override fun toJson(): BamValue.ObjectValue {
         return bamObject(
             "file_id" to fileId.bamValueOrNull(),
             "holders" to holders.bamValueOrNull(),
         )
     }
}
