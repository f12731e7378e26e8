/*
 * Supplies the task detail screen with its icons by building one TaskDetailIcons value whose every
 * slot points at an existing icon vector. All slots draw from CozeIcons except chatTip, which
 * comes from CozeProductIcons. It must be called from composition, and each call constructs a new
 * value.
 */
package com.elroren.feature.task

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons

/**
 * Slot names do not always match the icon they use, so check the right-hand side before swapping
 * one: share maps to forward, settings to settings2, plus to circlePlus, check to circleCheck,
 * send to sendHorizonal, terminal to squareTerminal and music to fileMusic.
 */
@Composable
public fun rememberTaskDetailIcons(): TaskDetailIcons {
    // error and warning both map to triangleAlert but stay separate slots, so changing one leaves
    // the other alone. square (stop) uses square while circleStop (progress stop) uses circleStop.
    return TaskDetailIcons(
        back = CozeIcons.chevronLeft,
        task = CozeIcons.listTodo,
        alert = CozeIcons.triangleAlert,
        loading = CozeIcons.loaderCircle,
        fileText = CozeIcons.fileText,
        bot = CozeIcons.bot,
        check = CozeIcons.circleCheck,
        messageCircle = CozeIcons.messageCircle,
        chatTip = CozeProductIcons.chatTip,
        calendar = CozeIcons.calendar,
        folder = CozeIcons.folder,
        send = CozeIcons.sendHorizonal,
        messageCirclePlus = CozeIcons.messageCirclePlus,
        share = CozeIcons.forward,
        settings = CozeIcons.settings2,
        plus = CozeIcons.circlePlus,
        mic = CozeIcons.mic,
        square = CozeIcons.square,
        circleStop = CozeIcons.circleStop,
        thumbsUp = CozeIcons.thumbsUp,
        thumbsDown = CozeIcons.thumbsDown,
        copy = CozeIcons.copy,
        warning = CozeIcons.triangleAlert,
        quote = CozeIcons.quote,
        arrowUpRight = CozeIcons.arrowUpRight,
        terminal = CozeIcons.squareTerminal,
        codeXml = CozeIcons.codeXml,
        list = CozeIcons.list,
        chevronRight = CozeIcons.chevronRight,
        chevronDown = CozeIcons.chevronDown,
        brain = CozeIcons.brain,
        globe = CozeIcons.globe,
        image = CozeIcons.image,
        clock = CozeIcons.clock,
        compass = CozeIcons.compass,
        library = CozeIcons.library,
        clapperboard = CozeIcons.clapperboard,
        music = CozeIcons.fileMusic,
        star = CozeIcons.star,
        lock = CozeIcons.lock,
    )
}
