/*
 * Holds the numeric code and message returned for a copy-type upsert, and converts both to and
 * from a JSON object under the keys code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpsertProjectCopyTypeResponse (
    val code : Double? = null,
    val msg : String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("code" to bamValueOrNull(code), 
                         "msg" to bamValueOrNull(msg))
    }


    companion object {
        fun fromJson(json : BamValue.ObjectValue?) : ProjectUpsertProjectCopyTypeResponse? {
            // A null input gives a null response, not an instance whose fields all keep their null
            // defaults.
            if (json == null) {
                return null
            }
            return ProjectUpsertProjectCopyTypeResponse (
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]))
        }
    }
}
