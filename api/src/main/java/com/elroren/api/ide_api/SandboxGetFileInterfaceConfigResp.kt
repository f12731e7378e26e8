/*
 * Models a response that holds three optional sandbox file configurations (read, create and write)
 * plus a numeric code and a message, and converts it to and from a BamValue object. fromJson maps
 * the snake_case keys onto the Kotlin properties, and toJson writes the same keys back. The two
 * key lists must stay identical for a round trip to keep every field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxGetFileInterfaceConfigResp(
    val wsFileReadConfig: SandboxWsFileReadConfig? = null,
    val wsFileCreateConfig: SandboxWsFileCreateConfig? = null,
    val wsFileWriteConfig: SandboxWsFileWriteConfig? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input yields null. Each nested config is built by passing its field to readObject
         * with that config type's own fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetFileInterfaceConfigResp? = json?.let {
            SandboxGetFileInterfaceConfigResp(
                wsFileReadConfig = it.fields["ws_file_read_config"].readObject(SandboxWsFileReadConfig::fromJson),
                wsFileCreateConfig = it.fields["ws_file_create_config"].readObject(SandboxWsFileCreateConfig::fromJson),
                wsFileWriteConfig = it.fields["ws_file_write_config"].readObject(SandboxWsFileWriteConfig::fromJson),
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ws_file_read_config" to wsFileReadConfig.bamValueOrNull(),
        "ws_file_create_config" to wsFileCreateConfig.bamValueOrNull(),
        "ws_file_write_config" to wsFileWriteConfig.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}
