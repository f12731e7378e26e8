/*
 * Holds a bridge reconnect's command, device id and deploy type, and converts them to and from an
 * object value keyed command, device_id and deploy_type.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BridgeReconnectBridgeData(
  val command: String? = null,
  val deviceId: String? = null,
  val deployType: CozeAgentAgentDeployType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "command" to bamValueOrNull(command),
        "device_id" to bamValueOrNull(deviceId),
        "deploy_type" to bamValueOrNull(deployType),
    )

  companion object {
    // A null object gives null. The deploy_type field is handed raw to the deploy-type enum's own
    // fromJson instead of readString.
    fun fromJson(json: BamValue.ObjectValue?): BridgeReconnectBridgeData? = json?.let {
        BridgeReconnectBridgeData(
            command = readString(it.fields["command"]),
            deviceId = readString(it.fields["device_id"]),
            deployType = CozeAgentAgentDeployType.fromJson(it.fields["deploy_type"]),
        )
    }
}
}
