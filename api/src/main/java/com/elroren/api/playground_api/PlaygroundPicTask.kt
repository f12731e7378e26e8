/*
 * Describes one picture generation task for a bot, with its kind, image data, status, operator and
 * creation time, and converts it to and from a BamValue object. The enum fields are decoded by
 * their own fromJson from the raw field value, while img_info is first passed through readObject
 * before PlaygroundImgInfo.fromJson builds it.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPicTask(
  val id: String? = null,
  val botId: String? = null,
  val type: PlaygroundPicType? = null,
  val imgInfo: PlaygroundImgInfo? = null,
  val status: PlaygroundGenPicStatus? = null,
  val operatorId: String? = null,
  val createTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
      "bot_id" to bamValueOrNull(botId),
      "type" to bamValueOrNull(type),
      "img_info" to bamValueOrNull(imgInfo),
      "status" to bamValueOrNull(status),
      "operator_id" to bamValueOrNull(operatorId),
      "create_time" to bamValueOrNull(createTime),
    )

    companion object {
        // Each argument is a lambda invoked at once, so it yields the same value as the bare read
        // expression; a null object gives null, and any other object gives a task.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPicTask? {
      if (json == null) return null
      return PlaygroundPicTask(
        id = { readString(json.fields["id"]) }(),
        botId = { readString(json.fields["bot_id"]) }(),
        type = { PlaygroundPicType.fromJson(json.fields["type"]) }(),
        imgInfo = { readObject(json.fields["img_info"]) { PlaygroundImgInfo.fromJson(it) } }(),
        status = { PlaygroundGenPicStatus.fromJson(json.fields["status"]) }(),
        operatorId = { readString(json.fields["operator_id"]) }(),
        createTime = { readString(json.fields["create_time"]) }(),
      )
    }
    }
}
