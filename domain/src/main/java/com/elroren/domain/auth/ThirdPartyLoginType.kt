/*
 * Lists the supported third-party login providers, and each constant carries fixed identifier
 * strings for the identity provider and the passport platform.
 */
package com.elroren.domain.auth

enum class ThirdPartyLoginType(
    val idpType: String,
    val passportPlatformType: String,
    val passportPlatformName: String,
) {
    Douyin(
        idpType = "douyin",
        passportPlatformType = "23063",
        passportPlatformName = "aweme_v2",
    ),
    Feishu(
        idpType = "feishu",
        passportPlatformType = "23062",
        passportPlatformName = "customize_coze_lark",
    ),
}
