package com.elroren.data.listening

import com.elroren.domain.listening.ListeningOperationException
import java.util.concurrent.CancellationException

private const val STOP_MEETING_INVALID_POST_STATUS_CODE = 1_000_421L

private val STOP_MEETING_ACCEPTED_POST_STATUSES = setOf(3, 4, 5)

private fun Long?.orZero(): Long = this ?: 0L

/**
 * Code 1000421 counts as already accepted only when the message carries post_status 3, 4 or 5; a
 * missing or non-numeric status never does.
 */
private fun ListeningStopMeetingUploadResponse.isAlreadyAcceptedStopMeeting(): Boolean {
  if (code?.toLongOrNull() != STOP_MEETING_INVALID_POST_STATUS_CODE) return false

  val postStatus =
    Regex("post_status=(\\d+)")
      .find(message.orEmpty())
      ?.groupValues
      ?.getOrNull(1)
      ?.toIntOrNull()
  return postStatus in STOP_MEETING_ACCEPTED_POST_STATUSES
}

internal fun <T> listeningResult(block: () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

internal fun ensureBusinessSuccess(
  operation: String,
  code: Double?,
  message: String?,
) {
  ensureBusinessSuccess(operation, normalizedBusinessCode(code), message)
}

internal fun ensureBusinessSuccess(
  operation: String,
  code: String?,
  message: String?,
) {
  // Only the exact string "0" passes; null or any other code throws.
  if (code == "0") return
  throw ListeningOperationException(
    operation = operation,
    code = code,
    message = message.takeUnless { it.isNullOrBlank() }
      ?: "旁听请求失败：operation=$operation code=${code ?: "missing"}",
  )
}

private fun normalizedBusinessCode(code: Double?): String? {
  if (code != null) {
    // NaN and infinity become null and are reported as "missing".
    if (code.isInfinite() || code.isNaN()) return null

    val integerCode = code.toLong()
    // Whole values drop the fraction, so 0.0 gives "0" and 12.0 gives "12", while 1.5 stays "1.5".
    return if (integerCode.toDouble() == code) integerCode.toString() else code.toString()
  }
  return null
}

private fun String.requireInt64(field: String): String {
  val value = trim()
  require(value.isValidInt64()) { "$field 必须是正整数 ID" }
  return value
}

private fun String.isValidInt64(): Boolean =
  isNotEmpty() && all { it.isDigit() }
