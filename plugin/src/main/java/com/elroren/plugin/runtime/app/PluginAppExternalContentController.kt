/*
 * Exposes two JSON-RPC methods that let a plugin app download files or update a tool result,
 * checking each request's JSON shape strictly before passing it to optional services from
 * PluginAppServices. handlers() registers a method only when its backing service exists. Each
 * handler first calls the injected requireCapability, then checks keys, types and length caps, and
 * turns service faults into PluginJsonRpcFault values with stable codes. close() releases both
 * services once, with a mutex guarding the closed flag.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginDownloadContent
import com.elroren.plugin.runtime.service.PluginExternalContentFault
import com.elroren.plugin.runtime.service.PluginExternalContentFaultKind
import com.elroren.plugin.runtime.service.PluginFileDownloadRequest
import com.elroren.web.contract.PluginDocumentTrustProfile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

public class PluginAppExternalContentController(
  private val services: PluginAppServices,
  trustProfile: PluginDocumentTrustProfile,
  private val requireCapability: suspend (PluginCapability) -> Unit,
) {
  /**
   * Only a TrustedFirstParty profile may put resource_link entries in a download request.
   */
  private val trusted = trustProfile == PluginDocumentTrustProfile.TrustedFirstParty
  private val mutex = Mutex()
  /**
   * Read and written only under mutex, so concurrent close() calls release the services at most
   * once.
   */
  private var closed = false

  /**
   * A missing service leaves its method out of the map entirely; the handlers still check for null
   * and fall back to METHOD_NOT_FOUND.
   */
  public fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
    if (services.download != null) put(DownloadFileMethod, PluginJsonRpcHandler(::downloadFile))
    if (services.toolResult != null) put(ToolResultUpdateMethod, PluginJsonRpcHandler(::updateToolResult))
  }

  public suspend fun close() {
    val releases = mutex.withLock {
      // Both references are captured and the flag is set inside the lock; a second caller gets
      // null and returns early, and the release calls then run outside the lock.
      if (closed) null else Pair(services.download, services.toolResult).also { closed = true }
    } ?: return
    // Each release is wrapped separately, so an exception from the first does not skip the second;
    // exceptions from either are discarded.
    runCatching { releases.first?.release() }
    runCatching { releases.second?.release() }
  }

  private suspend fun downloadFile(params: JsonElement): JsonElement {
    // The capability check runs before params are looked at.
    requireCapability(PluginCapability.FILE_DOWNLOAD)
    val root = params.requireObject("INVALID_FILE_DOWNLOAD")
    root.requireKeys(setOf("contents"), setOf("_meta"), "INVALID_FILE_DOWNLOAD")
    root.optionalMeta("INVALID_FILE_DOWNLOAD")
    val contents = root["contents"] as? JsonArray ?: invalid("INVALID_FILE_DOWNLOAD")
    // Between 1 and 20 entries are allowed: an empty array or 21 entries is rejected.
    if (contents.isEmpty() || contents.size > MaxDownloadEntries) invalid("INVALID_FILE_DOWNLOAD")
    // Every entry is parsed before the service is called, so one bad entry rejects the whole
    // request and nothing is downloaded.
    val parsed = contents.mapIndexed { index, value -> parseDownloadContent(value, index) }
    return try {
      (services.download ?: methodNotFound()).download(PluginFileDownloadRequest(parsed))
      EmptyResult
    } catch (fault: PluginExternalContentFault) {
      throw fault.toJsonRpcFault()
    }
  }

  private suspend fun updateToolResult(params: JsonElement): JsonElement {
    requireCapability(PluginCapability.TOOL_RESULT_UPDATE)
    val root = params.requireObject("INVALID_TOOL_RESULT_UPDATE")
    root.requireKeys(setOf("toolResult"), emptySet(), "INVALID_TOOL_RESULT_UPDATE")
    val toolResult = root["toolResult"] as? JsonObject ?: invalid("INVALID_TOOL_RESULT_UPDATE")
    // After these checks the whole toolResult object is forwarded as received; content is
    // required, and the three optional keys are type-checked below.
    toolResult.requireKeys(setOf("content"), setOf("structuredContent", "isError", "_meta"), "INVALID_TOOL_RESULT_UPDATE")
    if (toolResult["content"] !is JsonArray) invalid("INVALID_TOOL_RESULT_UPDATE")
    if (toolResult["structuredContent"] != null && toolResult["structuredContent"] !is JsonObject) {
      invalid("INVALID_TOOL_RESULT_UPDATE")
    }
    // An explicit JSON null fails here too, since its booleanOrNull is null.
    if (toolResult["isError"] != null && (toolResult["isError"] as? JsonPrimitive)?.booleanOrNull == null) {
      invalid("INVALID_TOOL_RESULT_UPDATE")
    }
    if (toolResult["_meta"] != null && toolResult["_meta"] !is JsonObject) invalid("INVALID_TOOL_RESULT_UPDATE")
    return try {
      (services.toolResult ?: methodNotFound()).update(toolResult)
      EmptyResult
    } catch (fault: PluginExternalContentFault) {
      throw fault.toJsonRpcFault()
    }
  }

  private fun parseDownloadContent(value: JsonElement, index: Int): PluginDownloadContent {
    val content = value as? JsonObject ?: invalid("INVALID_FILE_DOWNLOAD")
    // A missing or non-string type falls through to the per-index else branch.
    return when (content.string("type")) {
      "resource_link" -> {
        // The trust check comes before key validation, so an untrusted app gets
        // RESOURCE_LINK_DOWNLOAD_DENIED even for a malformed link.
        if (!trusted) resourceLinkPermissionDenied()
        // description, annotations, size and _meta are accepted but not passed on.
        content.requireKeys(setOf("type", "uri", "name"), setOf("description", "mimeType", "annotations", "size", "_meta"), "INVALID_FILE_DOWNLOAD")
        PluginDownloadContent.ResourceLink(
          content.requiredString("uri", MaxUriLength),
          content.requiredString("name", MaxFileNameLength),
          content.optionalString("mimeType", MaxMimeTypeLength),
        )
      }
      "resource" -> {
        content.requireKeys(setOf("type", "resource"), setOf("annotations", "_meta"), "INVALID_FILE_DOWNLOAD")
        val resource = content["resource"] as? JsonObject ?: invalid("INVALID_FILE_DOWNLOAD")
        resource.optionalMeta("INVALID_FILE_DOWNLOAD")
        // Limits count characters; blob is not decoded or checked as base64 here.
        val text = resource.optionalString("text", MaxEmbeddedTextLength)
        val blob = resource.optionalString("blob", MaxEmbeddedBase64Length)
        // Exactly one of text or blob must be present.
        if ((text == null) == (blob == null)) invalid("INVALID_FILE_DOWNLOAD")
        // The second argument is always null for embedded resources.
        PluginDownloadContent.Resource(
          resource.requiredString("uri", MaxUriLength),
          null,
          resource.optionalString("mimeType", MaxMimeTypeLength),
          text,
          blob,
        )
      }
      // Stable codes are capped at 64 characters.
      else -> invalid("INVALID_FILE_DOWNLOAD_ENTRY_$index".take(64))
    }
  }

  /**
   * -32602 is the JSON-RPC invalid-params code and -32603 is internal error; the service's own
   * message is replaced by a fixed one, and only stage and retryable go into details.
   */
  private fun PluginExternalContentFault.toJsonRpcFault(): PluginJsonRpcFault = PluginJsonRpcFault(
    rpcCode = when (kind) {
      PluginExternalContentFaultKind.INVALID_ARGUMENT,
      PluginExternalContentFaultKind.TOO_LARGE -> -32602
      PluginExternalContentFaultKind.PERMISSION_DENIED -> -32000
      PluginExternalContentFaultKind.TEMPORARILY_UNAVAILABLE,
      PluginExternalContentFaultKind.UPSTREAM_ERROR,
      PluginExternalContentFaultKind.USER_CANCELLED -> -32603
    },
    stableCode = when (kind) {
      PluginExternalContentFaultKind.INVALID_ARGUMENT -> "CONTENT_INVALID_ARGUMENT"
      PluginExternalContentFaultKind.TOO_LARGE -> "CONTENT_TOO_LARGE"
      PluginExternalContentFaultKind.PERMISSION_DENIED -> "CONTENT_PERMISSION_DENIED"
      PluginExternalContentFaultKind.TEMPORARILY_UNAVAILABLE -> "CONTENT_UNAVAILABLE"
      PluginExternalContentFaultKind.UPSTREAM_ERROR -> "CONTENT_UPSTREAM_ERROR"
      PluginExternalContentFaultKind.USER_CANCELLED -> "CONTENT_CANCELLED"
    },
    message = "Plugin external content request failed",
    details = buildJsonObject {
      put("stage", stage)
      put("retryable", retryable)
    },
  )

  private fun JsonElement.requireObject(stableCode: String): JsonObject =
    this as? JsonObject ?: invalid(stableCode)

  // All required keys must be present and no key may fall outside required and optional.
  private fun JsonObject.requireKeys(required: Set<String>, optional: Set<String>, stableCode: String) {
    // For example, required {uri} and optional {name} with keys {uri, size}: size is in neither
    // set, so the object is rejected.
    if (!keys.containsAll(required) || keys.any { it !in required && it !in optional }) invalid(stableCode)
  }

  private fun JsonObject.optionalMeta(stableCode: String) {
    // A JSON null _meta is not a JsonObject and is rejected; only an absent key passes.
    if (this["_meta"] != null && this["_meta"] !is JsonObject) invalid(stableCode)
  }

  /**
   * Numbers, booleans and JSON null are not strings, so they yield null.
   */
  private fun JsonObject.string(key: String): String? =
    (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

  /**
   * The value is trimmed before the checks, and the trimmed form is returned; "   " becomes empty
   * and is rejected.
   */
  private fun JsonObject.requiredString(key: String, maxLength: Int): String =
    string(key)?.trim()?.takeIf { it.isNotEmpty() && it.length <= maxLength }
      ?: invalid("INVALID_FILE_DOWNLOAD")

  /**
   * Not trimmed, and an empty string passes. An absent key gives null, but a key that is present
   * and non-string or too long is rejected, e.g. mimeType: 5.
   */
  private fun JsonObject.optionalString(key: String, maxLength: Int): String? =
    string(key)?.takeIf { it.length <= maxLength }
      ?: run {
        if (containsKey(key)) invalid("INVALID_FILE_DOWNLOAD")
        null
      }

  /**
   * -32602 is the JSON-RPC invalid-params code.
   */
  private fun invalid(stableCode: String): Nothing =
    throw PluginJsonRpcFault(-32602, stableCode, "Invalid Plugin external content request")

  private fun resourceLinkPermissionDenied(): Nothing =
    throw PluginJsonRpcFault(
      -32000,
      "RESOURCE_LINK_DOWNLOAD_DENIED",
      "Resource link download is unavailable to this Plugin App",
    )

  /**
   * -32601 is the JSON-RPC method-not-found code.
   */
  private fun methodNotFound(): Nothing =
    throw PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Plugin external content method is unavailable")

  private companion object {
    const val DownloadFileMethod: String = "ui/download-file"
    const val ToolResultUpdateMethod: String = "coze/tool-result/update"
    // Length limits below are in String characters, not bytes.
    const val MaxDownloadEntries = 20
    const val MaxUriLength = 2048
    const val MaxFileNameLength = 160
    const val MaxMimeTypeLength = 256
    const val MaxEmbeddedTextLength = 16 * 1024 * 1024
    const val MaxEmbeddedBase64Length = 23 * 1024 * 1024
    // One shared empty object is returned as the result of every successful call.
    val EmptyResult: JsonObject = buildJsonObject { }
  }
}
