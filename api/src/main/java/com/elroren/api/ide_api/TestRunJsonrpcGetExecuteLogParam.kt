/*
 * Holds the parameters for fetching an execution log, an execute id and a need_detail flag, and
 * converts them to and from a BAM object using snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class TestRunJsonrpcGetExecuteLogParam(
    val executeId: String? = null,
    val needDetail: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "execute_id" to bamValueOrNull(executeId),
        "need_detail" to bamValueOrNull(needDetail),
    )

    companion object {
        // Returns null when given null; otherwise each key is read on its own through readString
        // or readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcGetExecuteLogParam? = json?.let {
            TestRunJsonrpcGetExecuteLogParam(
                executeId = readString(it.fields["execute_id"]),
                needDetail = readBoolean(it.fields["need_detail"]),
            )
        }
    }
}
