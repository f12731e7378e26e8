/*
 * Converts the batch team-member task response between a JSON object and a Kotlin value. fromJson
 * reads code, msg and data, and passes the nested data object to
 * PassportApiGetBatchCreateTeamMemberTaskData.fromJson; toJson writes the same three keys back.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiGetBatchCreateTeamMemberTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PassportApiGetBatchCreateTeamMemberTaskData? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the whole object is null; otherwise each property is read from
         * its own key, so a missing key affects just that property.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetBatchCreateTeamMemberTaskResponse? {
            return if (json == null) null else PassportApiGetBatchCreateTeamMemberTaskResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PassportApiGetBatchCreateTeamMemberTaskData.fromJson(it) },
            )
        }
    }

    /**
     * These keys must match the ones fromJson reads, or a response written and read back would
     * lose that property.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
