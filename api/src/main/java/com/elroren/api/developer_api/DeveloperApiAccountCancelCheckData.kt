/*
 * Wraps the result of an account cancellation check, carrying only the check status under the
 * check_status key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class DeveloperApiAccountCancelCheckData(
    val checkStatus: DeveloperApiAccountCancelCheckStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "check_status" to   checkStatus.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. A status that matches no enum entry leaves checkStatus null,
        // because the enum's lookup finds nothing.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAccountCancelCheckData? = json?.let { j -> DeveloperApiAccountCancelCheckData(
            checkStatus =   DeveloperApiAccountCancelCheckStatus.fromJson(j.fields["check_status"]),
        )}
    }
}
