package com.elroren.inappwebview.utils

class TTResponse(
    val code: Int,
    val body: String?,
    val headers: List<TTHeader>?,
) {
    val isSuccessful: Boolean
        get() = code in 200..299
}
