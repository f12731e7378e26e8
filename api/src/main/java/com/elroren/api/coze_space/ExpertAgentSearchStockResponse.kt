/*
 * Wraps the reply to a stock search: a code, a message and an ExpertAgentSearchStockData payload,
 * converted to and from a BamValue object under the keys code, msg and data. fromJson hands the
 * data object to ExpertAgentSearchStockData.fromJson, so the payload's inner keys are parsed
 * there.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentSearchStockResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentSearchStockData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentSearchStockResponse? {
            // A missing object gives null instead of a response whose fields are all null.
            json ?: return null
            return ExpertAgentSearchStockResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject(ExpertAgentSearchStockData::fromJson)
            )

        }
    }
}
