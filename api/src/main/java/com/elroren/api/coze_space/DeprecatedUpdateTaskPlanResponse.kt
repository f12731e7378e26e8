/*
 * Holds the code, message and nested data of a task-plan update reply and converts it to and from
 * a BamValue object under the keys code, msg and data.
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

data class DeprecatedUpdateTaskPlanResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeprecatedUpdateTaskPlanData? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, so its JSON form goes through the 64-bit number helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedUpdateTaskPlanResponse? = if (json == null) null else DeprecatedUpdateTaskPlanResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readObject(json.fields["data"]) { DeprecatedUpdateTaskPlanData.fromJson(it) },
        )
    }
}
