/*
 * Wraps a single optional should_update_ui flag and maps it to and from a one-field BamValue
 * object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiUpdateProjectAuthConfigV2ResponseData(
    val shouldUpdateUi: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "should_update_ui" to shouldUpdateUi.bamValueOrNull()
    )

    companion object {
        // Returns null only when json is null; otherwise the flag is read with readBoolean from
        // the should_update_ui key that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateProjectAuthConfigV2ResponseData? {
            if (json == null) return null
            return OpenapiUpdateProjectAuthConfigV2ResponseData(
                shouldUpdateUi = json.fields["should_update_ui"].readBoolean()
            )
        }
    }
}
