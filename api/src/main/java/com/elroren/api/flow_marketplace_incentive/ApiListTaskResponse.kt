/*
 * Wraps a task-list result in the same code, message and data envelope, converting it to and from
 * a Bam JSON object. The code is a Double, and the data payload is handed to ApiListTaskResult for
 * its own conversion in each direction.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiListTaskResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiListTaskResult? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null for a null object. Otherwise data is parsed through readObject, which
        // passes the nested object to ApiListTaskResult.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ApiListTaskResponse? = if (json == null) null else ApiListTaskResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { ApiListTaskResult.fromJson(it) },
        )
    }
}
