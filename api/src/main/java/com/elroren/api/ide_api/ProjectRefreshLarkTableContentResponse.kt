/*
 * Carries a response's code and msg to and from a BamValue object, using the keys "code" and "msg"
 * in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * bam, struct
 */
data class ProjectRefreshLarkTableContentResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRefreshLarkTableContentResponse? {
            // Null input yields a null response rather than an empty one.
            if (json == null) return null
            return ProjectRefreshLarkTableContentResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
