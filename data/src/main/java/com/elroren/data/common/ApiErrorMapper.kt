/*
 * Accepts blank, "0" or "0.0" codes and throws ApiException for any other code.
 */
package com.elroren.data.common

class ApiErrorMapper {
    fun ensureSuccess(code: String?, message: String?) {
        if (code.isNullOrBlank() || code == "0" || code == "0.0") return
        throw ApiException(code, message?.takeIf { it.isNotBlank() } ?: "请求失败：$code")
    }

    fun ensureSuccess(code: Double?, message: String?) {
        // Truncates first, so 0.7 passes as "0" and 3.0 throws as "3".
        ensureSuccess(code?.toLong()?.toString(), message)
    }

    fun httpError(code: Int, message: String): ApiException =
        ApiException(code.toString(), message)
}
