/*
 * Serves a plugin panel's drive operations by mapping method strings onto ClawApi file calls
 * against a single volume, with every caller path turned into a backend path by a workspace built
 * from the volume id and optional prefix. invoke sends each method to a handler. Every handler
 * except get-capabilities converts paths through the workspace, calls the API, unwraps the Result
 * with getOrThrow and checks the response with requireSuccess before returning JSON. Reads and URL
 * lookups first find the node by listing its parent. Reads then download the file URL through the
 * network service and return the bytes inline as base64, under a size cap. Failures surface as
 * PluginDriveFault carrying a short code string.
 */
package com.elroren.launcher

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.FileDriveCopyRequest
import com.elroren.api.claw.FileDriveDeleteRequest
import com.elroren.api.claw.FileDriveRenameRequest
import com.elroren.api.claw.FileDriveSearchRequest
import com.elroren.api.claw.FileDriveUploadRequest
import com.elroren.api.claw.FileFileNode
import com.elroren.api.claw.FileGetFileTreeV2Request
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import kotlin.io.encoding.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal class CozeProductionPluginPanelDriveHost(
    private val clawApi: ClawApi,
    private val networkService: CozeNetworkService,
    volumeId: String,
    prefixPath: String?,
) : CozePluginPanelDriveHost {
    /**
     * Built once from the constructor arguments and shared by all handlers; it supplies the volume
     * id for every request and the root path reported by get-capabilities.
     */
    private val workspace = PluginDriveWorkspace.create(volumeId, prefixPath)

    override val capabilities: Set<String> = setOf(
        "getCapabilities",
        "listEntries",
        "createDirectory",
        "writeFile",
        "readFile",
        "getUrl",
        "copyFile",
        "searchFiles",
        "renameEntry",
        "deleteEntry",
    )

    /**
     * Any method string not matched below ends in a not_implemented fault rather than an empty
     * result.
     */
    override suspend fun invoke(method: String, params: JsonObject): JsonObject {
        return when (method) {
            "coze/drive/get-capabilities" -> buildJsonObject {
                put("available", true)
                put("workspace_path", workspace.rootPath)
            }

            "coze/drive/list-entries" -> listEntries(params)
            "coze/drive/create-directory" -> upload(params, directory = true)
            "coze/drive/write-file" -> upload(params, directory = false)
            "coze/drive/read-file" -> readFile(params)
            "coze/drive/get-url" -> buildJsonObject {
                // The node is resolved the same way readFile does; if it has no file URL, "url" is
                // written as JSON null instead of failing.
                put("url", resolveFile(params.requiredPath(), "getUrl").file?.fileUrl)
            }
            "coze/drive/copy-file" -> copyFile(params)
            "coze/drive/search-files" -> searchFiles(params)
            "coze/drive/rename-entry" -> renameEntry(params)
            "coze/drive/delete-entry" -> deleteEntry(params)
            else -> throw PluginDriveFault("not_implemented", "Drive method is not implemented")
        }
    }

    private suspend fun listEntries(params: JsonObject): JsonObject {
        // allowRoot is true here, so the workspace root itself can be listed.
        val path = workspace.toBackendPath(params.requiredPath(), allowRoot = true)
        // depth defaults to 1.0 and is raised to at least 1.0, so 0 or -3 becomes 1.0 while 2.5 is
        // sent unchanged.
        val response = clawApi.getFileTreeV2(
            FileGetFileTreeV2Request(
                volumeId = workspace.volumeId,
                filePath = path,
                depth = params["depth"]?.numberOrNull()?.coerceAtLeast(1.0) ?: 1.0,
            ),
        ).getOrThrow()
        response.requireSuccess("listEntries")
        return response.data?.toJsonObject() ?: buildJsonObject { }
    }

    private suspend fun upload(params: JsonObject, directory: Boolean): JsonObject {
        // The root is rejected because an upload needs a parent directory to place a named entry
        // into.
        val (parent, name) = workspace.toBackendPath(params.requiredPath(), allowRoot = false).splitPath()
        // The elvis belongs to the else branch, so directories get null content without error,
        // while files must carry a decodable content object.
        val content = if (directory) null else params["content"]?.jsonObject?.decodeContent()
            ?: throw PluginDriveFault("invalid_argument", "Drive file content is missing")
        // isDir is sent as true for directories and left null for files; a contentType inside the
        // content object is passed through either way.
        val response = clawApi.driveUpload(
            FileDriveUploadRequest(
                volumeId = workspace.volumeId,
                targetPath = parent,
                name = name,
                fileContent = content,
                isDir = directory.takeIf { it },
                contentType = params["content"]?.jsonObject?.get("contentType")?.stringOrNull(),
            ),
        ).getOrThrow()
        // The operation label passed here depends on whether this call creates a directory or
        // writes a file.
        response.requireSuccess(if (directory) "createDirectory" else "writeFile")
        return response.data?.toJsonObject() ?: buildJsonObject { }
    }

    private suspend fun readFile(params: JsonObject): JsonObject {
        val node = resolveFile(params.requiredPath(), "readFile")
        val url = node.file?.fileUrl
            ?: throw PluginDriveFault("upstream_error", "Drive did not return a file URL")
        // A missing or non-numeric reported size counts as 0 and passes this check, so the
        // body-size check after the download is the remaining guard.
        if ((node.file?.size?.toLongOrNull() ?: 0L) > MAX_INLINE_BYTES) {
            throw PluginDriveFault("invalid_argument", "Drive file exceeds the inline read limit")
        }
        // The file URL is fetched as an idempotent request that is not tied to the account, under
        // the public single-hop HTTPS target policy.
        val response = networkService.execute(
            CozeHttpRequest(
                url = url,
                context = CozeRequestContext(
                    endpointName = "plugin_panel_drive_read",
                    scene = "plugin_panel_drive",
                    accountScoped = false,
                    idempotency = CozeRequestIdempotency.IDEMPOTENT,
                    targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                ),
            ),
        )
        // A non-2xx status or a body over the cap both fail as upstream_error, so nothing
        // oversized is encoded.
        if (response.statusCode !in 200..299 || response.body.size > MAX_INLINE_BYTES) {
            throw PluginDriveFault("upstream_error", "Drive file download failed")
        }
        // Headers are matched case-insensitively and the first value is used. The node's mimeType
        // is the fallback when there is no content-type header.
        val contentType = response.headers.entries
            .firstOrNull { it.key.equals("content-type", ignoreCase = true) }
            ?.value
            ?.firstOrNull()
            ?: node.file?.mimeType
        return buildJsonObject {
            put("content", buildJsonObject {
                put("data", Base64.encode(response.body))
                put("encoding", "base64")
                // A blank or missing content type is left out of the result rather than sent
                // empty.
                contentType?.takeIf(String::isNotBlank)?.let { put("contentType", it) }
            })
        }
    }

    private suspend fun copyFile(params: JsonObject): JsonObject {
        // Source and destination sit on the same volume, and neither may be the workspace root.
        val response = clawApi.driveCopy(
            FileDriveCopyRequest(
                sourceVolumeId = workspace.volumeId,
                sourcePath = workspace.toBackendPath(params.requiredString("sourcePath"), allowRoot = false),
                targetVolumeId = workspace.volumeId,
                targetPath = workspace.toBackendPath(params.requiredString("destinationPath"), allowRoot = false),
            ),
        ).getOrThrow()
        response.requireSuccess("copyFile")
        // Any data in the response is discarded, and success is an empty object.
        return buildJsonObject { }
    }

    private suspend fun searchFiles(params: JsonObject): JsonObject {
        // The search prefix may be the root; limit and offset are forwarded as given, or null when
        // absent.
        val response = clawApi.driveSearch(
            FileDriveSearchRequest(
                volumeId = workspace.volumeId,
                prefixPath = workspace.toBackendPath(params.requiredPath(), allowRoot = true),
                keyword = params.requiredString("keyword"),
                limit = params["limit"]?.numberOrNull(),
                offset = params["offset"]?.numberOrNull(),
            ),
        ).getOrThrow()
        response.requireSuccess("searchFiles")
        return response.data?.toJsonObject() ?: buildJsonObject { }
    }

    private suspend fun renameEntry(params: JsonObject): JsonObject {
        // The new name is checked before any request is sent, so an invalid name never reaches the
        // API.
        val newName = params.requiredString("newName").also(::requireEntryName)
        val response = clawApi.driveRename(
            FileDriveRenameRequest(
                volumeId = workspace.volumeId,
                path = workspace.toBackendPath(params.requiredPath(), allowRoot = false),
                newName = newName,
            ),
        ).getOrThrow()
        response.requireSuccess("renameEntry")
        return response.data?.toJsonObject() ?: buildJsonObject { }
    }

    private suspend fun deleteEntry(params: JsonObject): JsonObject {
        // The API takes a list of paths, but only one is ever sent.
        val response = clawApi.driveDelete(
            FileDriveDeleteRequest(
                volumeId = workspace.volumeId,
                paths = listOf(workspace.toBackendPath(params.requiredPath(), allowRoot = false)),
            ),
        ).getOrThrow()
        response.requireSuccess("deleteEntry")
        // After the overall status check, the delete outcome gets a second, delete-specific check.
        response.requireDeleteSuccess("deleteEntry")
        // results is included only when the response carries it, otherwise the object is empty.
        return buildJsonObject {
            response.results?.let { put("results", it.toJsonArray()) }
        }
    }

    // Lists the parent directory one level deep and picks the node whose canonical path matches the target.
    private suspend fun resolveFile(requestedPath: String, operation: String): FileFileNode {
        val target = workspace.toBackendPath(requestedPath, allowRoot = false)
        // Only the parent is listed, one level deep, so the target must be a direct child of it.
        val parent = target.splitPath().first
        val response = clawApi.getFileTreeV2(
            FileGetFileTreeV2Request(
                volumeId = workspace.volumeId,
                filePath = parent,
                depth = 1.0,
            ),
        ).getOrThrow()
        response.requireSuccess(operation)
        // All nodes in the returned tree are flattened. A node matches when its path, filePath or
        // file.filePath canonicalizes to the target, and the first match wins. If none match, the
        // result is an upstream_error rather than null.
        return response.data?.tree.orEmpty()
            .asSequence()
            .flatMap { it.flatten() }
            .firstOrNull { node ->
                sequenceOf(node.path, node.filePath, node.file?.filePath).any { candidate ->
                    candidate?.let(::canonicalPathOrNull) == target
                }
            }
            ?: throw PluginDriveFault("upstream_error", "Drive file was not found")
    }

    /**
     * The cap works out to 5 × 1024 × 1024 = 5,242,880 bytes, applied to both the reported size
     * and the downloaded body.
     */
    private companion object {
        // Largest file size, in bytes, that is returned inline as base64.
        private const val MAX_INLINE_BYTES = 5L * 1024 * 1024
    }
}
