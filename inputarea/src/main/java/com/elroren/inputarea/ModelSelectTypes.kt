package com.elroren.inputarea

/**
 * 默认的选择边界收缩间距常量。
 */
val DefaultModelSelectMenuCollisionPadding = ModelSelectMenuCollisionPadding()
