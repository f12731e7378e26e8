/*
 * Always throws IllegalStateException through error, hence the Nothing return type.
 */
package com.elroren.data.coding

private suspend fun CozeCodingProjectRepository.requestCodingProjectFlight(
    id: Long,
): Nothing {
    error("编程项目请求 Flight 未配置")
}
