/*
 * Request value with three required strings (platformType, platformName, authCode); extraParams
 * defaults to an empty map.
 */
package com.elroren.runtime.account

data class CozePlatformAuthRequest(
    val platformType: String,
    val platformName: String,
    val authCode: String,
    val extraParams: Map<String, String> = emptyMap()
)
