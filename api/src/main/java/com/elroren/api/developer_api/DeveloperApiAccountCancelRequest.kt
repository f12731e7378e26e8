/*
 * Models an account cancellation request that carries no fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiAccountCancelRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object produces a fresh request, whatever its keys. Only a null input
        // yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAccountCancelRequest? = json?.let { _ : BamValue.ObjectValue ->
            DeveloperApiAccountCancelRequest()
        }
    }
}
