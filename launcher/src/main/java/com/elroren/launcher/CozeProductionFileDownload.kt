/*
 * Fetches a URL, rejects non-2xx responses, and writes the body into the runtime Downloads
 * directory using the response content type, optionally opening the result.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse

/** 下载 url 指向的文件并写入 runtime 下载目录，可选在写入后打开。 */
@JvmOverloads
internal suspend fun CozeRuntimeDepend.downloadProductionFile(
    name: String,
    url: String,
    openAfterWrite: Boolean = false,
): CozeFileRef? {
    val response = http.execute(CozeHttpRequest(url = url))
    // Statuses like 404 throw IllegalStateException, so nothing gets written.
    check(response.statusCode in 200..299) { "文件下载失败：HTTP ${response.statusCode}" }
    val safeName = name.ifBlank { "未命名文件" }
    val ref = file.writeBytes(
        CozeWriteFileRequest(
            directory = CozeFileDirectory.Downloads,
            name = safeName,
            mimeType = response.firstHeader("content-type").orEmpty(),
            bytes = response.body,
        ),
    )
    // A null ref skips opening and is returned unchanged.
    if (openAfterWrite) ref?.let { file.open(it) }
    return ref
}

/**
 * Header names match ignoring case; only the first value is used, and a missing header gives null.
 */
private fun CozeHttpResponse.firstHeader(name: String): String? {
    return headers.entries
        .firstOrNull { (key, _) -> key.equals(name, ignoreCase = true) }
        ?.value
        ?.firstOrNull()
}
