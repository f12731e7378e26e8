package com.elroren.runtime.network

/** 由 API 操作元数据支持的 HTTP 方法。 */
enum class CozeHttpMethod {
    /**
     * Requests can only use these six methods.
     */
    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE,
}
