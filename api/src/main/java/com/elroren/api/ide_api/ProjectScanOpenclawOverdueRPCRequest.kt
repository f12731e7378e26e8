/*
 * Carries the single force_unban flag for an overdue scan call. It is written with bamValueOrNull
 * and read back with readBoolean.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectScanOpenclawOverdueRPCRequest(
    val forceUnban: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "force_unban" to bamValueOrNull(forceUnban),
    )

    companion object {
        // A null json gives a null request. Otherwise the flag is taken from the force_unban key.
        fun fromJson(json: BamValue.ObjectValue?): ProjectScanOpenclawOverdueRPCRequest? = json?.let {
            ProjectScanOpenclawOverdueRPCRequest(
                forceUnban = readBoolean(it.fields["force_unban"]),
            )
        }
    }
}
