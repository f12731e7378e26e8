/*
 * Models a response envelope: an optional data payload plus a numeric code and a message. Parsing
 * goes down from this class into ProjectFetchProjectInfoForSpaceData and from there into
 * ProjectProjectChatInfo.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectFetchProjectInfoForSpaceResponse(
    public val `data`: ProjectFetchProjectInfoForSpaceData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceResponse? {
            // Only a null object gives null. Otherwise an instance is always built, and data, code
            // and msg are each read on their own.
            val obj = json ?: return null
            return ProjectFetchProjectInfoForSpaceResponse(
                data = readObject(obj.fields["data"]) { ProjectFetchProjectInfoForSpaceData.fromJson(it) },
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
