/*
 * Carries six optional fields and maps them to and from a JSON object. The keys are capitalised,
 * such as LogID, Caller and TrafficEnv. The nested TrafficEnv value goes through BaseTrafficEnv's
 * own conversion. Extra stays a map of raw values, so it can carry fields this class does not
 * model.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so BaseBase() with no arguments is valid and callers set only
 * what they need.
 */
data class BaseBase(
    val logID: String? = null,
    val caller: String? = null,
    val addr: String? = null,
    val client: String? = null,
    val trafficEnv: BaseTrafficEnv? = null,
    val extra: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "LogID" to logID.bamValueOrNull(),
        "Caller" to caller.bamValueOrNull(),
        "Addr" to addr.bamValueOrNull(),
        "Client" to client.bamValueOrNull(),
        "TrafficEnv" to trafficEnv.bamValueOrNull(),
        "Extra" to extra.bamValueOrNull()
    )

    companion object {
        // Reads exactly the keys that toJson writes, including case. A key spelled "logId" is
        // never looked up, so renaming a key in one method means renaming it in the other.
        fun fromJson(json: BamValue.ObjectValue?): BaseBase? {
            val json = json ?: return null
            return BaseBase(
                logID = json.fields["LogID"].readString(),
                caller = json.fields["Caller"].readString(),
                addr = json.fields["Addr"].readString(),
                client = json.fields["Client"].readString(),
                trafficEnv = json.fields["TrafficEnv"].readObject(BaseTrafficEnv::fromJson),
                extra = json.fields["Extra"].readJsonObject()
            )
        }
    }
}
