/*
 * Builds a viewer URL on a fixed HTTPS host: it collects query parameters in insertion order, adds
 * optional ones only when their input is set, picks the path from the mode, and percent-encodes
 * every key and value byte by byte.
 */
package com.elroren.web.file

internal fun buildCozeFileViewerUrl(request: CozeFileViewerUrlRequest): String {
  // A blank URI yields an empty string instead of a URL, so callers must check for it.
  if (request.fileUri.isBlank()) return ""
  // linkedMapOf keeps insertion order, so the parameters always appear in the same sequence.
  val query = linkedMapOf(
    "uri" to request.fileUri,
    "theme" to "light",
    "is_mobile" to "true",
    "name" to request.fileName,
    "channel_name" to "coze_mobile_native",
    "repair" to "true",
  )
  if (request.mode == CozeFileViewerMode.Document) query["env"] = "ppe_onlyoffice"
  if (request.organizationId.isNotBlank()) query["x_coze_account"] = request.organizationId
  if (request.isClaw) {
    query["hide_title"] = "true"
    query["is_claw"] = "1"
  }
  if (request.shareId.isNotBlank()) query["share_id"] = request.shareId
  if (request.secret.isNotBlank()) query["secret"] = request.secret
  if (request.extraParams.isNotBlank()) query["extra_params"] = request.extraParams

  val path = when (request.mode) {
    CozeFileViewerMode.Document -> "web"
    CozeFileViewerMode.Presentation -> "slide-share"
  }
  return "https://www.coze.cn/$path?" + query.entries.joinToString("&") { (key, value) ->
    "${key.percentEncodeQueryComponent()}=${value.percentEncodeQueryComponent()}"
  }
}

private fun String.percentEncodeQueryComponent(): String =
  buildString {
    encodeToByteArray().forEach { byte ->
      val value = byte.toInt() and 0xff
      when {
        value in 'a'.code..'z'.code || value in 'A'.code..'Z'.code || value in '0'.code..'9'.code ||
          value == '-'.code || value == '_'.code || value == '.'.code || value == '~'.code ->
          append(value.toChar())
        else -> {
          append('%')
          // padStart keeps two hex digits, e.g. a newline byte 0x0A gives %0A.
          append(value.toString(16).uppercase().padStart(2, '0'))
        }
      }
    }
  }
