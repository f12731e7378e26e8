/*
 * Converts one computer record to and from a BamValue object. toJson writes each property under a
 * snake_case key through bamValueOrNull. fromJson reads the same keys back: plain text with
 * readString, status and purpose through their own types' fromJson, and msg and resource_usage
 * through readObject with the nested type's fromJson. The key strings appear in both methods, so a
 * key changed in one must be changed in the other, or that value stops surviving a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property computerId 电脑ID
 * @property name 电脑名称
 * @property status 电脑状态
 * @property computerSpec 电脑规格说明
 * @property primaryIpAddress 主网络接口 IP 地址
 * @property instanceId 实例ID
 * @property msg 消息内容
 * @property resourceUsage 资源使用情况
 * @property purpose 设备用途
 */
data class CommonComputerComputerItem(
    val computerId: String? = null,
    val name: String? = null,
    val status: DeviceComputerStatus? = null,
    val computerSpec: String? = null,
    val primaryIpAddress: String? = null,
    val instanceId: String? = null,
    val msg: CommonComputerBrowserUseMessage? = null,
    val resourceUsage: DeviceResourceUsage? = null,
    val purpose: DevicePurpose? = null,
) : BamJsonSerializable {
    /**
     * Every property is listed here, so each key is always passed to bamObject even when its
     * property is null; what is then written for that key is up to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to bamValueOrNull(computerId),
        "name" to bamValueOrNull(name),
        "status" to bamValueOrNull(status),
        "computer_spec" to bamValueOrNull(computerSpec),
        "primary_ip_address" to bamValueOrNull(primaryIpAddress),
        "instance_id" to bamValueOrNull(instanceId),
        "msg" to bamValueOrNull(msg),
        "resource_usage" to bamValueOrNull(resourceUsage),
        "purpose" to bamValueOrNull(purpose),
    )

    companion object {
        // A null object gives null through the safe-call let. Any non-null object always gives an
        // item, with each property set to whatever its reader returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): CommonComputerComputerItem? =
            json?.let {
                CommonComputerComputerItem(
                    computerId = readString(it.fields["computer_id"]),
                    name = readString(it.fields["name"]),
                    status = DeviceComputerStatus.fromJson(it.fields["status"]),
                    computerSpec = readString(it.fields["computer_spec"]),
                    primaryIpAddress = readString(it.fields["primary_ip_address"]),
                    instanceId = readString(it.fields["instance_id"]),
                    msg = readObject(it.fields["msg"]) { value -> CommonComputerBrowserUseMessage.fromJson(value) },
                    resourceUsage = readObject(it.fields["resource_usage"]) { value -> DeviceResourceUsage.fromJson(value) },
                    purpose = DevicePurpose.fromJson(it.fields["purpose"]),
                )
            }
    }
}
