package com.elroren.feature.files

// 技术失败只携带受控动作和原因对象。
data class FavoriteTechnicalFailure(
    val operation: FavoriteTechnicalOperation,
    val error: Throwable,
)
