/*
 * Carries a list-integration reply made of a numeric code, a message and a
 * RepoVersionRepoListIntegrationData payload, and converts it to and from the BamValue object
 * format.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionListIntegrationResponse(val code: Double? = null,val msg: String? = null,val data: RepoVersionRepoListIntegrationData? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionListIntegrationResponse? {
            if (json == null) return null
            // A null object returns null before any field is read. The data field is decoded by
            // handing it through readObject to RepoVersionRepoListIntegrationData.fromJson.
            return RepoVersionListIntegrationResponse(readDouble(json.fields["code"]) , readString(json.fields["msg"]) , readObject(json.fields["data"]) { RepoVersionRepoListIntegrationData.fromJson(it) })
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // code stays a Double in both directions, and all three keys are written through
        // bamValueOrNull.
        return bamObject("code" to bamValueOrNull(code),"msg" to bamValueOrNull(msg),"data" to bamValueOrNull(data))
    }
}
