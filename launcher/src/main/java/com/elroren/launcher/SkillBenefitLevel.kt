package com.elroren.launcher

/** 读取当前扩展权益等级。 */
internal suspend fun CozeProductionRepositories.skillBenefitLevel(): Int =
    currentExtensionBenefitLevel()
