/*
 * Models a response envelope of a numeric code, a message and a nested data payload, and converts
 * it to and from a BamValue object; toJson and fromJson use the same three keys, and the nested
 * object is decoded by ProjectJoinGenProjectJoinLinkData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectJoinGenProjectJoinLinkResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectJoinGenProjectJoinLinkData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null only for a null input; a missing key is passed to its reader as a null map
        // lookup rather than rejected here.
        fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGenProjectJoinLinkResponse? {
            if (json == null) return null
            return ProjectJoinGenProjectJoinLinkResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ProjectJoinGenProjectJoinLinkData.fromJson(it) },
            )
        }
    }
}
