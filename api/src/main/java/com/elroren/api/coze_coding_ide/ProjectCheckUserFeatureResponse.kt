/*
 * Holds the reply to a user feature check, keeping data as a raw string-to-BamValue map instead of
 * a typed class, next to code and msg, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Because data stays untyped, callers look up its entries by key and interpret each BamValue
 * themselves.
 */
public data class ProjectCheckUserFeatureResponse(
    public val data: Map<String, BamValue>? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectCheckUserFeatureResponse? {
            if (json == null) return null
            return ProjectCheckUserFeatureResponse(
                data = readJsonObject(json.fields["data"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
