/*
 * Describes the outcome of a pairing lookup: whether pairing succeeded, the framework list, the
 * adapter version and the paired device, with conversion to and from the JSON value tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetPairResultData(
    val paired: Boolean? = null, // 匹配结果
    val frameworks: List<String>? = null, // 框架类型
    val adapterVersion: String? = null, //适配版本
    val device: CozeAgentPairDeviceInfo? = null, //客户端设备信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "paired" to bamValueOrNull(paired),
        "frameworks" to bamValueOrNull(frameworks),
        "adapter_version" to bamValueOrNull(adapterVersion),
        "device" to bamValueOrNull(device),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetPairResultData? = json?.let {
            CozeAgentGetPairResultData(
                paired = it.fields["paired"].readBoolean(),
                frameworks = it.fields["frameworks"].readList { value -> value.readString() },
                adapterVersion = it.fields["adapter_version"].readString(),
                device = it.fields["device"].readObject { value -> CozeAgentPairDeviceInfo.fromJson(value) },
            )
        }
    }
}
