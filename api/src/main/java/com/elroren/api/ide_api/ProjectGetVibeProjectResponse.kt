/*
 * Converts the project lookup reply to and from a BamValue object holding data, code and msg, with
 * data decoded through readObject by ProjectGetVibeProjectData.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double because fromJson reads it with readDouble.
 */
data class ProjectGetVibeProjectResponse(
    val data: ProjectGetVibeProjectData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        /**
         * Only a null json yields null; otherwise an instance is built from whatever data, code
         * and msg hold.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectResponse? = json?.let {
            ProjectGetVibeProjectResponse(
                data = it.fields["data"].readObject { value -> ProjectGetVibeProjectData.fromJson(value) },
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString()
            )
        }
    }
}
