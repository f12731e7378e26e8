/*
 * Immutable load state for a configured value, such as the email suffix, moving through refresh,
 * success and failure; each transition returns a copy, so callers must store the result.
 */
package com.elroren.feature.email

data class EmailSuffixState(
    val value: String = "",
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
    val failure: Throwable? = null
) {
    fun beginRefresh(): EmailSuffixState = copy(loading = true, error = null, failure = null)
    fun invalidateRequest(): EmailSuffixState = copy(loading = false)
    fun loaded(value: String): EmailSuffixState =
        copy(value = value, loaded = true, loading = false, error = null, failure = null)
    fun failed(error: Throwable): EmailSuffixState =
        copy(loading = false, error = error.message?.takeIf { it.isNotBlank() } ?: "邮箱配置加载失败", failure = error)
}
