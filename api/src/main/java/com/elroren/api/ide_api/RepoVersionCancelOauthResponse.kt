/*
 * Holds the code and message returned when a repository version OAuth request is cancelled, and
 * converts them to and from a BamValue object. The lowercase keys "code" and "msg" that toJson
 * writes are the same keys fromJson reads.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** RepoVersionCancelOauthResponse */
public data class RepoVersionCancelOauthResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives a null response. Otherwise each property is read from its matching
        // key, so output from toJson can be passed back through here.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionCancelOauthResponse? {
            if (json == null) {
                return null
            }
            return RepoVersionCancelOauthResponse(
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"])
            )
        }
    }
}
