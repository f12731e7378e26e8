/*
 * Wraps the result of a share upsert: a nested ProjectProjectShareInfo, a code and a message.
 * toJson gives the nested value to bamValueOrNull together with the scalar fields. fromJson
 * decodes it with readObject, which hands the inner object to ProjectProjectShareInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpsertVibeProjectShareResponse (
    val data : ProjectProjectShareInfo? = null,
    val code : Double? = null,
    val msg : String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("data" to bamValueOrNull(data), 
                         "code" to bamValueOrNull(code), 
                         "msg" to bamValueOrNull(msg))
    }


    companion object {
        fun fromJson(json : BamValue.ObjectValue?) : ProjectUpsertVibeProjectShareResponse? {
            if (json == null) {
                return null
            }
            return ProjectUpsertVibeProjectShareResponse (
                readObject(json.fields["data"]) { value -> 
                    ProjectProjectShareInfo.fromJson(value)
                },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]))
        }
    }
}
