/*
 * Maps each chat icon slot to a CozeIcons glyph, with one @Composable factory per chat area that
 * builds a new icon holder on each call. Several slots reuse a glyph. chevronRight serves header
 * navigation, attachments and the message-action more slot. check serves both the header and
 * markdown, and messageCircle serves both the header and the empty state.
 */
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

/**
 * Several header slots are named differently from their glyphs: users is usersRound, close is x,
 * file is folder, schedule is calendar, panel is puzzle and more is ellipsis. Changing an entry
 * here leaves the other factories unchanged.
 */
@Composable
fun cozeChatHeaderIcons(): ChatHeaderIcons = ChatHeaderIcons(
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
    cloud = CozeIcons.cloud,
    monitor = CozeIcons.monitor,
    check = CozeIcons.check,
    messageCircle = CozeIcons.messageCircle,
)

/**
 * chevronRight is the same glyph as the message-action more slot. quote shares
 * messageSquareQuote with the quote action.
 */
@Composable
fun cozeChatAttachmentIcons(): ChatAttachmentIcons = ChatAttachmentIcons(
    chevronRight = CozeIcons.chevronRight,
    quote = CozeIcons.messageSquareQuote,
    file = CozeIcons.file,
    image = CozeIcons.image,
    audio = CozeIcons.fileMusic,
    video = CozeIcons.fileVideoCamera,
)

/**
 * The empty and page-missing states use two different message glyphs, messageCircle and
 * messageSquare.
 */
@Composable
fun cozeChatEmptyStateIcons(): ChatEmptyStateIcons = ChatEmptyStateIcons(
    empty = CozeIcons.messageCircle,
    pageMissing = CozeIcons.messageSquare,
    error = CozeIcons.circleAlert,
)

@Composable
fun cozeChatMessageBubbleIcons(): ChatMessageBubbleIcons = ChatMessageBubbleIcons(
    user = CozeIcons.user,
)

/**
 * slotReference is drawn with arrowUpRight, and check is the same glyph as the header check slot.
 */
@Composable
fun cozeChatMarkdownIcons(): ChatMarkdownIcons = ChatMarkdownIcons(
    square = CozeIcons.square,
    check = CozeIcons.check,
    slotReference = CozeIcons.arrowUpRight,
)

/**
 * Only a down chevron is supplied for the scroll control.
 */
@Composable
fun cozeChatScrollIcons(): ChatScrollIcons = ChatScrollIcons(
    chevronDown = CozeIcons.chevronDown,
)

/**
 * selectText and selectForProject use different glyphs, textSelection and circleCheck, not two
 * states of one icon.
 */
@Composable
fun cozeChatMessageActionIcons(): ChatMessageActionIcons = ChatMessageActionIcons(
    copy = CozeIcons.copy,
    quote = CozeIcons.messageSquareQuote,
    share = CozeIcons.share2,
    retry = CozeIcons.refreshCcw,
    react = CozeIcons.smilePlus,
    report = CozeIcons.triangleAlert,
    selectText = CozeIcons.textSelection,
    selectForProject = CozeIcons.circleCheck,
    more = CozeIcons.chevronRight,
)
