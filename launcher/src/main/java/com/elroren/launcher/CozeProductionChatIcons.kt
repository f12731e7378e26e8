package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.chat.ChatAttachmentIcons
import com.elroren.feature.chat.ChatEmptyStateIcons
import com.elroren.feature.chat.ChatHeaderIcons
import com.elroren.feature.chat.ChatMarkdownIcons
import com.elroren.feature.chat.ChatMessageActionIcons
import com.elroren.feature.chat.ChatMessageBubbleIcons
import com.elroren.feature.chat.ChatScrollIcons
import com.elroren.ui.icons.CozeIcons

@Composable
fun cozeChatHeaderIcons(): ChatHeaderIcons = ChatHeaderIcons(
    menu = CozeIcons.menu,
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    squarePen = CozeIcons.messageCirclePlus,
    userPlus = CozeIcons.userPlus,
    users = CozeIcons.usersRound,
    bot = CozeIcons.bot,
    settings = CozeIcons.settings2,
    plus = CozeIcons.plus,
    x = CozeIcons.x,
    list = CozeIcons.list,
    clipboardList = CozeIcons.clipboardList,
    search = CozeIcons.search,
    folder = CozeIcons.folder,
    calendar = CozeIcons.calendar,
    mail = CozeIcons.mail,
    listTodo = CozeIcons.clipboardCheck,
    puzzle = CozeIcons.puzzle,
    ellipsis = CozeIcons.ellipsis,
    cloud = CozeIcons.cloud,
    monitor = CozeIcons.monitor,
    check = CozeIcons.check,
    drawerMessages = CozeIcons.messageCircle,
)

/**
 * send reuses chevronRight, the same glyph as the message-action send slot. messageRef shares
 * messageSquareQuote with the quote action.
 */
@Composable
fun cozeChatAttachmentIcons(): ChatAttachmentIcons = ChatAttachmentIcons(
    send = CozeIcons.chevronRight,
    messageRef = CozeIcons.messageSquareQuote,
    fileText = CozeIcons.file,
    image = CozeIcons.image,
    fileAudio = CozeIcons.fileMusic,
    fileVideo = CozeIcons.fileVideoCamera,
)

@Composable
fun cozeChatEmptyStateIcons(): ChatEmptyStateIcons = ChatEmptyStateIcons(
    messageCircle = CozeIcons.messageCircle,
    messageSquare = CozeIcons.messageSquare,
    alertCircle = CozeIcons.circleAlert,
)

@Composable
fun cozeChatMessageBubbleIcons(): ChatMessageBubbleIcons = ChatMessageBubbleIcons(
    user = CozeIcons.user,
)

/**
 * The checked box reuses the plain check glyph, while the empty box is a square.
 */
@Composable
fun cozeChatMarkdownIcons(): ChatMarkdownIcons = ChatMarkdownIcons(
    checkboxEmpty = CozeIcons.square,
    checkboxChecked = CozeIcons.check,
    externalLink = CozeIcons.arrowUpRight,
)

@Composable
fun cozeChatScrollIcons(): ChatScrollIcons = ChatScrollIcons(
    arrowDown = CozeIcons.chevronDown,
)

/**
 * select and selected use different glyphs, textSelection and circleCheck, not two states of one
 * icon.
 */
@Composable
fun cozeChatMessageActionIcons(): ChatMessageActionIcons = ChatMessageActionIcons(
    copy = CozeIcons.copy,
    quote = CozeIcons.messageSquareQuote,
    share = CozeIcons.share2,
    refresh = CozeIcons.refreshCcw,
    emotion = CozeIcons.smilePlus,
    feedback = CozeIcons.triangleAlert,
    select = CozeIcons.textSelection,
    selected = CozeIcons.circleCheck,
    send = CozeIcons.chevronRight,
)
