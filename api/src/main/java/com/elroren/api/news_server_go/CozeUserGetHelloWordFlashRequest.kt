/*
 * Holds a greeting-text request with a single user id. The id is a String in Kotlin but is written
 * and read under user_id through the int64 helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 获取问候语请求参数
 *
 * @param userId: 用户id，以int64数字序列化
 */
data class CozeUserGetHelloWordFlashRequest(
  val userId: String? = null
) : BamJsonSerializable {
  /**
   * The key must stay user_id to match what fromJson reads back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamInt64NumberOrNull(userId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetHelloWordFlashRequest? {
      // Only a missing object gives null.
      if (json == null) return null
      return CozeUserGetHelloWordFlashRequest(
        userId = readInt64(json.fields["user_id"])
      )
    }
  }
}
