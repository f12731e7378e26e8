package com.elroren.feature.deployment

/**
 * Visual spec for the deployment page agent picker.
 *
 * 部署页面 Agent 选择器视觉规格。
 */
internal data class DeploymentPageAgentPickerVisualSpec(
    val panelHeightApp: Int,
    val panelRadiusApp: Int,
    val contentPaddingApp: Int,
    val listVerticalMarginApp: Int,
    val itemGapApp: Int,
    val rowHeightApp: Int,
    val rowRadiusApp: Int,
    val rowPaddingApp: Int,
    val rowContentGapApp: Int,
    val avatarSizeApp: Int,
    val agentNameFontSp: Int,
    val agentNameLineHeightSp: Int,
    val statusTopGapApp: Int,
    val radioSizeApp: Int,
)
