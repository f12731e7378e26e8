/*
 * Wraps the deploy unit call's reply as a numeric code, a message and a
 * PublicDeployGetDeployUnitData payload, and converts it to and from BamValue objects. toJson and
 * fromJson share the keys code, msg and data, so renaming a key on one side alone breaks the round
 * trip. The data object is parsed by the nested type's fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployGetDeployUnitResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PublicDeployGetDeployUnitData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    public companion object {
        // Returns null when json is null. Otherwise it reads code as a Double and msg as a String.
        public fun fromJson(json: ObjectValue?): PublicDeployGetDeployUnitResponse? =
            json?.let {
                PublicDeployGetDeployUnitResponse(
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { item ->
                        PublicDeployGetDeployUnitData.fromJson(item)
                    },
                )
            }
    }
}
