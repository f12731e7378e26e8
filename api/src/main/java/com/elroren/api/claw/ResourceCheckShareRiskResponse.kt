/*
 * Carries the reply to a share-risk check: a nested ResourceCheckShareRiskData, a numeric code and
 * a message, all optional. toJson emits the keys data, code and msg. fromJson reads those same
 * keys and passes the data object to ResourceCheckShareRiskData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceCheckShareRiskResponse(
    public val data: ResourceCheckShareRiskData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceCheckShareRiskResponse? {
            // Returns null for a null object instead of a response with every field empty.
            if (json == null) return null
            return ResourceCheckShareRiskResponse(
                data = readObject(json.fields["data"]) { ResourceCheckShareRiskData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
