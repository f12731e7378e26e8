/*
 * Fills the chat header icon bundle from the shared icon sets, mapping each header role to a
 * library icon.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons

/**
 * Builds a new instance on every call without remember; some roles take differently named icons
 * (close from x, file from folder, panel from puzzle), cloud comes from the product set, and
 * messageCircle is passed explicitly, so the list fallback does not apply.
 */
@Composable
fun rememberChatHeaderIcons(): ChatHeaderIcons = ChatHeaderIcons(
    menu = CozeIcons.menu,
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    messageCirclePlus = CozeIcons.messageCirclePlus,
    userPlus = CozeIcons.userPlus,
    users = CozeIcons.usersRound,
    bot = CozeIcons.bot,
    settings2 = CozeIcons.settings2,
    plus = CozeIcons.plus,
    close = CozeIcons.x,
    list = CozeIcons.list,
    projectBrief = CozeIcons.clipboardList,
    search = CozeIcons.search,
    file = CozeIcons.folder,
    schedule = CozeIcons.calendar,
    email = CozeIcons.mail,
    backgroundTask = CozeIcons.clipboardCheck,
    panel = CozeIcons.puzzle,
    more = CozeIcons.ellipsis,
    cloud = CozeProductIcons.executionCloud,
    monitor = CozeIcons.monitor,
    check = CozeIcons.check,
    messageCircle = CozeIcons.messageCircle,
)
