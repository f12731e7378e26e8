/*
 * Describes a batch command request as a data class whose properties are all optional, and
 * converts it to and from a BamValue object. toJson and fromJson use matching snake_case keys. In
 * both directions the nested param object is handed to OpsCozeClawBatchCommandParam, which in turn
 * hands off its items. The one field that does not map directly is cursor: it is held as a String
 * but encoded and decoded as an int64 number, so any change to its type must update both methods
 * together.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpsCozeClawBatchCommandRequest(
    val command: String? = null,
    val instanceId: String? = null,
    val limit: Double? = null,
    val scanAll: Boolean? = null,
    val restartService: Boolean? = null,
    val refreshTosCredential: Boolean? = null,
    val cursor: String? = null,
    val useSyncShell: Boolean? = null,
    val desc: Boolean? = null,
    val param: OpsCozeClawBatchCommandParam? = null,
    val concurrency: Double? = null,
) : BamJsonSerializable {
    /**
     * limit and concurrency are Doubles, so they go out through the same bamValueOrNull conversion
     * as the other scalars rather than the int64 path used for cursor.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "command" to command.bamValueOrNull(),
        "instance_id" to instanceId.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
        "scan_all" to scanAll.bamValueOrNull(),
        "restart_service" to restartService.bamValueOrNull(),
        "refresh_tos_credential" to refreshTosCredential.bamValueOrNull(),
        // The cursor is kept as a string but sent as an int64 number.
        "cursor" to cursor.bamInt64NumberOrNull(),
        "use_sync_shell" to useSyncShell.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "param" to param.bamValueOrNull(),
        "concurrency" to concurrency.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawBatchCommandRequest? {
            if (json == null) {
                return null
            }
            // A null argument yields null. Otherwise cursor is read with readInt64 into the String
            // property, which is the reverse of the int64 encoding in toJson.
            return OpsCozeClawBatchCommandRequest(
                command = json.fields["command"].readString(),
                instanceId = json.fields["instance_id"].readString(),
                limit = json.fields["limit"].readDouble(),
                scanAll = json.fields["scan_all"].readBoolean(),
                restartService = json.fields["restart_service"].readBoolean(),
                refreshTosCredential = json.fields["refresh_tos_credential"].readBoolean(),
                cursor = json.fields["cursor"].readInt64(),
                useSyncShell = json.fields["use_sync_shell"].readBoolean(),
                desc = json.fields["desc"].readBoolean(),
                param = json.fields["param"].readObject { value -> OpsCozeClawBatchCommandParam.fromJson(value) },
                concurrency = json.fields["concurrency"].readDouble(),
            )
        }
    }
}
