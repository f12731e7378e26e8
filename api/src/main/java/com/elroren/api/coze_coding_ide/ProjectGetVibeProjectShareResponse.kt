/*
 * Models the reply to a share-details request as a ProjectProjectShareInfo payload, a numeric code
 * and a message, mapped to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeProjectShareResponse(
    val data: ProjectProjectShareInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),)
        }

    companion object {
        /**
         * A null input yields null; data is rebuilt through readObject and
         * ProjectProjectShareInfo.fromJson, while code is read as a Double and msg as a String.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareResponse? {
            if (json == null) return null
            return ProjectGetVibeProjectShareResponse(
                data = readObject(json.fields["data"]) { ProjectProjectShareInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
