/*
 * Groups the vector icons that one screen draws into a single immutable value, so they can be
 * handed over as one parameter.
 */
package com.elroren.feature.task

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * All 40 properties are required and have no defaults, so each constructor call must supply every
 * icon. Being a data class, two instances are equal when every vector is equal, and copy() can
 * replace a few icons while keeping the rest.
 */
data class TaskDetailIcons(
    val back: ImageVector,
    val task: ImageVector,
    val alert: ImageVector,
    val loading: ImageVector,
    val fileText: ImageVector,
    val bot: ImageVector,
    val check: ImageVector,
    val messageCircle: ImageVector,
    val chatTip: ImageVector,
    val calendar: ImageVector,
    val folder: ImageVector,
    val send: ImageVector,
    val messageCirclePlus: ImageVector,
    val share: ImageVector,
    val settings: ImageVector,
    val plus: ImageVector,
    val mic: ImageVector,
    val square: ImageVector,
    val circleStop: ImageVector,
    val thumbsUp: ImageVector,
    val thumbsDown: ImageVector,
    val copy: ImageVector,
    val warning: ImageVector,
    val quote: ImageVector,
    val arrowUpRight: ImageVector,
    val terminal: ImageVector,
    val codeXml: ImageVector,
    val list: ImageVector,
    val chevronRight: ImageVector,
    val chevronDown: ImageVector,
    val brain: ImageVector,
    val globe: ImageVector,
    val image: ImageVector,
    val clock: ImageVector,
    val compass: ImageVector,
    val library: ImageVector,
    val clapperboard: ImageVector,
    val music: ImageVector,
    val star: ImageVector,
    val lock: ImageVector,
)
