/*
 * Pairs a numeric code with a message, mapped to and from the "code" and "msg" keys of a BAM
 * object by toJson and fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionAddRemoteResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteResponse? {
            if (json == null) return null
            
            return RepoVersionAddRemoteResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
