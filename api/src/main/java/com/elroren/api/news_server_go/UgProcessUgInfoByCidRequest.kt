/*
 * Carries a list of string ids under the key cid_list and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class UgProcessUgInfoByCidRequest(
    val cidList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cid_list" to bamValueOrNull(cidList)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UgProcessUgInfoByCidRequest? {
            if (json == null) return null
            // Each list entry is read with readString. A null json never reaches this line because
            // it returns null first.
            return UgProcessUgInfoByCidRequest(
                cidList = readList(json.fields["cid_list"]) { readString(it) }
            )
        }
    }
}
