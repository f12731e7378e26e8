package com.elroren.inputarea

/** 远端快捷回复配置项。 */
data class QuickReplyRemoteConfigItem(
    val name: String?,
    val image: String? = null,
    val webp: String? = null,
    val gif: String? = null,
)
