/*
 * Carries the reply to a file-interface config request: three nested configs for reading, creating
 * and writing files, plus a numeric code and a message. toJson hands each nested config to that
 * config's own serialization. fromJson rebuilds each one through that config type's fromJson, so
 * both directions use the same five snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 获取文件接口配置 Resp */
data class SandboxGetFileInterfaceConfigResp(

  val wsFileReadConfig: SandboxWsFileReadConfig? = null,

  val wsFileCreateConfig: SandboxWsFileCreateConfig? = null,

  val wsFileWriteConfig: SandboxWsFileWriteConfig? = null,

  val code: Double? = null,

  val msg: String? = null,

  ) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "ws_file_read_config" to wsFileReadConfig.bamValueOrNull(),
        "ws_file_create_config" to wsFileCreateConfig.bamValueOrNull(),
        "ws_file_write_config" to wsFileWriteConfig.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json0: BamValue.ObjectValue?): SandboxGetFileInterfaceConfigResp? {
      val json = json0 ?: return null
      // Arguments are positional and follow the constructor order: the read, create and write
      // configs, then code and msg. If the fields are reordered, these lines must be reordered to
      // match.
      val instance = SandboxGetFileInterfaceConfigResp(
          json.fields["ws_file_read_config"].readObject { SandboxWsFileReadConfig.fromJson(it) },
          json.fields["ws_file_create_config"].readObject { SandboxWsFileCreateConfig.fromJson(it) },
          json.fields["ws_file_write_config"].readObject { SandboxWsFileWriteConfig.fromJson(it) },
          json.fields["code"].readDouble(),
          json.fields["msg"].readString(),
      )
      
      return instance
    }
  }
}
