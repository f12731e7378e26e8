/*
 * Models the reply to an earliest-result query: a code, a message and a nested data object,
 * converted to and from BAM objects. Parsing of data is handed to
 * CompetitionGetEarliestQueryData.fromJson through readObject, so the nested fields follow that
 * class's own rules.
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

/** 查询任务最早结果的响应 */
data class CompetitionGetEarliestQueryResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CompetitionGetEarliestQueryData? = null
) : BamJsonSerializable {
    companion object {
        /**
         * code is typed String but read with readInt64 and written with bamInt64NumberOrNull, so
         * it travels as an int64 number while Kotlin holds text.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetEarliestQueryResponse? =
            if (json == null) null else CompetitionGetEarliestQueryResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { CompetitionGetEarliestQueryData.fromJson(it) }
            )
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
}
