/*
 * Wraps a derived-product reply as code, msg and a list of ResourceDerivedProduct, converting each
 * to and from BamValue. Parsing walks the data list one element at a time and builds each item
 * through ResourceDerivedProduct.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetDerivedProductResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<ResourceDerivedProduct>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetDerivedProductResponse? {
            if (json == null) return null
            return ResourceGetDerivedProductResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readList(json.fields["data"]) { value -> readObject(value) { ResourceDerivedProduct.fromJson(it) } },
            )
        }
    }
}
