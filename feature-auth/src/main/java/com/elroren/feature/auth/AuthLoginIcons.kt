/*
 * Gathers every vector image the login screen draws into one immutable value, so callers pass a
 * single object instead of many separate icon parameters.
 */
package com.elroren.feature.auth

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * As a data class, two instances are equal only when every icon matches, and copy() can replace
 * one icon while keeping the rest.
 */
data class AuthLoginIcons(
    val ellipsis: ImageVector,
    val arrowUpRight: ImageVector,
    val users: ImageVector,
    val fileCodeCorner: ImageVector,
    val filePlay: ImageVector,
    val brain: ImageVector,
    val library: ImageVector,
    val monitorSmartphone: ImageVector,
    val alarmClockCheck: ImageVector,
    val userRound: ImageVector,
    val chevronLeft: ImageVector,
    val eye: ImageVector,
    val eyeOff: ImageVector,
    val x: ImageVector,
    val check: ImageVector,
    val douyin: ImageVector,
    val douyinDark: ImageVector,
    val lark: ImageVector,
    val volcano: ImageVector,
    val volcanoBrandColor: ImageVector,
    val volcanoBrandText: ImageVector,
    val cozeBrandColor: ImageVector,
    val cozeBrandText: ImageVector,
    val expertDemoFilled: ImageVector,
    val groupFilled: ImageVector,
    val groupExitFilled: ImageVector,
)
