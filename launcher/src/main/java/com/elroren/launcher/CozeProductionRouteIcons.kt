package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.agent.AgentChannelIcons
import com.elroren.feature.agent.AgentEditIcons
import com.elroren.feature.agent.AgentProfileIcons
import com.elroren.feature.agent.AgentProjectsIcons
import com.elroren.feature.agent.AgentSkillsIcons
import com.elroren.feature.agent.AuthorizedFoldersIcons
import com.elroren.feature.agent.NewAgentIcons
import com.elroren.feature.agent.ProjectAgentsIcons
import com.elroren.feature.auth.AuthUserInfoIcons
import com.elroren.feature.conversationlist.UnsupportedConversationIcons
import com.elroren.feature.device.DeviceIcons
import com.elroren.feature.home.HomeIcons
import com.elroren.feature.skill.SkillIcons
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons

/**
 * Each builder below fills one feature's icon set from the shared catalogue. Slot names give the
 * on-screen role, not the glyph's shape, so promoArrow here is a star and promoClose a right
 * chevron.
 */
@Composable
internal fun cozeHomeIcons(): HomeIcons = HomeIcons(
    promoArrow = CozeIcons.commerceStar,
    promoClose = CozeIcons.chevronRight,
    search = CozeIcons.search,
    create = CozeIcons.circlePlus,
    me = CozeIcons.user,
    agent = CozeIcons.bot,
    agentIdle = CozeIcons.messageSquare,
    skills = CozeIcons.codeXml,
    video = CozeIcons.clapperboard,
    notice = CozeIcons.bellRing,
    terminal = CozeIcons.mobilePinFilled,
)

@Composable
internal fun cozeSkillIcons(): SkillIcons = SkillIcons(
    back = CozeIcons.chevronLeft,
    chevron = CozeIcons.chevronDown,
    chevronUp = CozeIcons.chevronUp,
    chevronRight = CozeIcons.chevronRight,
    search = CozeIcons.search,
    empty = CozeIcons.wandSparkles,
    retry = CozeIcons.refreshCcw,
    error = CozeIcons.circleAlert,
    user = CozeIcons.user,
)

internal fun cozeAuthUserInfoIcons(): AuthUserInfoIcons = AuthUserInfoIcons(
    back = CozeIcons.chevronLeft,
    next = CozeIcons.chevronRight,
    check = CozeIcons.check,
    camera = CozeIcons.camera,
    image = CozeIcons.image,
    copy = CozeIcons.copy,
)

/**
 * Glyphs are shared across sets: copy and chevronLeft also appear in the auth set, so changing
 * them in CozeIcons changes every screen that uses them.
 */
@Composable
internal fun cozeDeviceIcons(): DeviceIcons = DeviceIcons(
    back = CozeIcons.chevronLeft,
    next = CozeIcons.chevronRight,
    add = CozeIcons.plus,
    more = CozeIcons.ellipsis,
    phone = CozeIcons.smartphone,
    pc = CozeIcons.monitor,
    laptop = CozeIcons.laptop,
    stateError = CozeIcons.circleAlert,
    close = CozeIcons.x,
    connecting = CozeIcons.cpu,
    connection = CozeIcons.save,
    fullscreen = CozeIcons.maximize,
    confirm = CozeIcons.circleCheck,
    stop = CozeIcons.circleStop,
    sessionMore = CozeIcons.ellipsisVertical,
    wait = CozeIcons.hourglass,
    restart = CozeIcons.play,
    loading = CozeIcons.loaderCircle,
    move = CozeIcons.move,
    keyboard = CozeIcons.keyboard,
    copy = CozeIcons.copy,
)

/**
 * cloud is the only slot in these builders taken from CozeProductIcons; every other slot comes
 * from CozeIcons.
 */
@Composable
internal fun cozeNewAgentIcons(): NewAgentIcons = NewAgentIcons(
    back = CozeIcons.chevronLeft,
    next = CozeIcons.chevronRight,
    agent = CozeIcons.bot,
    cloud = CozeProductIcons.cloudAgentHost,
    local = CozeIcons.monitorSmartphone,
    add = CozeIcons.plus,
    stateEmpty = CozeIcons.circleAlert,
    stateIdle = CozeIcons.circle,
    stateRunning = CozeIcons.messageCircle,
    stateError = CozeIcons.refreshCcw,
    stateSubmit = CozeIcons.circleCheckBig,
    stateLoading = CozeIcons.loader2,
    check = CozeIcons.check,
    laptop = CozeIcons.laptop,
    terminal = CozeIcons.squareTerminal,
)

/**
 * boxOutline is the single box glyph and box the multi-box one.
 */
@Composable
internal fun cozeAgentProfileIcons(): AgentProfileIcons = AgentProfileIcons(
    more = CozeIcons.ellipsis,
    edit = CozeIcons.camera,
    error = CozeIcons.frown,
    back = CozeIcons.chevronLeft,
    next = CozeIcons.chevronRight,
    skill = CozeIcons.libraryBig,
    protocol = CozeIcons.shieldCheck,
    lock = CozeIcons.lock,
    plug = CozeIcons.plug,
    unplug = CozeIcons.unplug,
    link = CozeIcons.puzzle,
    box = CozeIcons.boxes,
    boxOutline = CozeIcons.box,
    check = CozeIcons.check,
    upload = CozeIcons.arrowUp,
    expand = CozeIcons.chevronsUpDown,
)

@Composable
internal fun cozeAgentEditIcons(): AgentEditIcons = AgentEditIcons(
    back = CozeIcons.chevronLeft,
    close = CozeIcons.x,
)

@Composable
internal fun cozeAgentSkillsIcons(): AgentSkillsIcons = AgentSkillsIcons(
    back = CozeIcons.chevronLeft,
    skills = CozeIcons.libraryBig,
    search = CozeIcons.search,
    close = CozeIcons.x,
    more = CozeIcons.ellipsisVertical,
)

/**
 * expand maps to chevronUp and collapse to chevronDown; swapping them flips the arrow shown for
 * each state.
 */
@Composable
internal fun cozeAuthorizedFoldersIcons(): AuthorizedFoldersIcons = AuthorizedFoldersIcons(
    back = CozeIcons.chevronLeft,
    device = CozeIcons.monitor,
    expand = CozeIcons.chevronUp,
    collapse = CozeIcons.chevronDown,
    folder = CozeIcons.folderOpen,
    folderPlus = CozeIcons.folderClosed,
    agent = CozeIcons.bot,
    selector = CozeIcons.chevronsUpDown,
    check = CozeIcons.check,
)

/**
 * star reuses commerceStar, the same glyph as the home promoArrow slot.
 */
@Composable
internal fun cozeProjectAgentsIcons(): ProjectAgentsIcons = ProjectAgentsIcons(
    back = CozeIcons.chevronLeft,
    create = CozeIcons.sparkles,
    agent = CozeIcons.bot,
    check = CozeIcons.check,
    filled = CozeIcons.package2,
    star = CozeIcons.commerceStar,
)

@Composable
internal fun cozeAgentChannelIcons(): AgentChannelIcons = AgentChannelIcons(
    back = CozeIcons.chevronLeft,
    telegram = CozeIcons.sendHorizonal,
    wechat = CozeIcons.messageCircle,
    chevron = CozeIcons.qrCode,
)

@Composable
internal fun cozeAgentProjectsIcons(): AgentProjectsIcons = AgentProjectsIcons(
    back = CozeIcons.chevronLeft,
    connect = CozeIcons.arrowUpRight,
    open = CozeIcons.fileVideo,
    new = CozeIcons.folderOpen,
    invite = CozeIcons.users,
)

/**
 * back here is arrowLeft, whereas every other set uses chevronLeft for back.
 */
@Composable
internal fun cozeUnsupportedConversationIcons(): UnsupportedConversationIcons = UnsupportedConversationIcons(
    back = CozeIcons.arrowLeft,
    code = CozeIcons.code,
    folder = CozeIcons.folder,
    video = CozeIcons.fileVideo,
    agent = CozeIcons.messageCircle,
)
