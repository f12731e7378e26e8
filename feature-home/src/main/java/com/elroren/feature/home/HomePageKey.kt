package com.elroren.feature.home

import com.bytedance.kmp.klay.ui.KlayKey

/** UI 侧 page 资源的最小唯一标识。 */
internal data class HomePageKey(
    val userId: String,
    val organizationId: String,
    val sessionGeneration: Long,
    val repositoryGeneration: Long,
) : KlayKey
