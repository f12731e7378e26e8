/*
 * Turns API response codes into either a plain return or an AuthApiException; a null, blank, "0"
 * or "0.0" code counts as success.
 */
package com.elroren.data.auth.mapper

class AuthApiErrorMapper {
    @Throws(AuthApiException::class)
    fun ensureSuccess(code: String?, message: String?) {
        if (code == null || code.isBlank() || code == "0" || code == "0.0") {
            return
        }

        val errorMessage = message?.takeIf(String::isNotBlank) ?: "请求失败：$code"
        throw AuthApiException(code = code, message = errorMessage)
    }

    @Throws(AuthApiException::class)
    fun ensureSuccess(code: Double?, message: String?) {
        // Truncates before comparing: 0.9 becomes "0" and passes, while 1001.0 becomes "1001" and
        // throws.
        ensureSuccess(code?.toLong()?.toString(), message)
    }

    fun httpError(code: Int, message: String): AuthApiException =
        AuthApiException(code = code.toString(), message = message)
}
