/*
 * Models the response envelope of a table-content call: a numeric code and msg text alongside an
 * optional data payload. These are written under "data", "code" and "msg" and parsed back by the
 * companion.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetLarkTableContentResponse(
    val data: ProjectGetLarkTableContentData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /**
         * A null input returns null. Parsing of data is handed to
         * ProjectGetLarkTableContentData.fromJson through readObject. code is typed Double, so a
         * code such as 0 is held as 0.0.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentResponse? {
            if (json == null) return null
            return ProjectGetLarkTableContentResponse(
                data = json.fields["data"].readObject { value -> ProjectGetLarkTableContentData.fromJson(value) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
