package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Get task introduction
 * @param code Status code of the API call.
 * @param msg If the API call fails, you can view the detailed error message in this field.
 */
data class DeveloperApiGetTaskIntroResponse(
    val code: Double? = null,
    val msg: String? = null,
    val intro: String? = null,
) : BamJsonSerializable {
    /**
     * Writes the same keys that fromJson reads, so the two stay in step when a field is renamed.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "intro" to bamValueOrNull(intro),
    )

    companion object {

        // Returns null only for a null json; otherwise code is read as a Double, unlike the
        // String-held int64 code of the progress response.
        fun fromJson(json: ObjectValue?): DeveloperApiGetTaskIntroResponse? {
            if (json == null) return null
            return DeveloperApiGetTaskIntroResponse(
                code = json.fields["code"].let { readDouble(it) },
                msg = json.fields["msg"].let { readString(it) },
                intro = json.fields["intro"].let { readString(it) },
            )
        }
    }
}
