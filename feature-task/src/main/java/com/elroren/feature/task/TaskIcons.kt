package com.elroren.feature.task

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons

/**
 * Only sidebar takes its glyph from CozeProductIcons, and every other slot uses CozeIcons.
 */
@Composable
public fun rememberTaskDetailIcons(): TaskDetailIcons {
    // error and warning both map to triangleAlert but stay separate slots, so changing one leaves
    // the other alone. stop uses square while progressStop uses circleStop.
    return TaskDetailIcons(
        back = CozeIcons.chevronLeft,
        tasks = CozeIcons.listTodo,
        error = CozeIcons.triangleAlert,
        loading = CozeIcons.loaderCircle,
        message = CozeIcons.fileText,
        aiMessage = CozeIcons.bot,
        taskDone = CozeIcons.circleCheck,
        history = CozeIcons.messageCircle,
        sidebar = CozeProductIcons.chatTip,
        calendar = CozeIcons.calendar,
        workspace = CozeIcons.folder,
        send = CozeIcons.sendHorizonal,
        newChat = CozeIcons.messageCirclePlus,
        exportChat = CozeIcons.forward,
        shortcut = CozeIcons.settings2,
        add = CozeIcons.circlePlus,
        voice = CozeIcons.mic,
        stop = CozeIcons.square,
        progressStop = CozeIcons.circleStop,
        thumbsUp = CozeIcons.thumbsUp,
        thumbsDown = CozeIcons.thumbsDown,
        copy = CozeIcons.copy,
        warning = CozeIcons.triangleAlert,
        quote = CozeIcons.quote,
        openInNew = CozeIcons.arrowUpRight,
        terminal = CozeIcons.squareTerminal,
        code = CozeIcons.codeXml,
        list = CozeIcons.list,
        chevronRight = CozeIcons.chevronRight,
        chevronDown = CozeIcons.chevronDown,
        brain = CozeIcons.brain,
        globe = CozeIcons.globe,
        image = CozeIcons.image,
        clock = CozeIcons.clock,
        compass = CozeIcons.compass,
        library = CozeIcons.library,
        clapper = CozeIcons.clapperboard,
        music = CozeIcons.fileMusic,
        star = CozeIcons.star,
        lock = CozeIcons.lock,
    )
}
