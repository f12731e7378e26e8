/*
 * Builds the icon sets that feature screens receive, with one factory for each feature's icon
 * holder. Each factory fills that holder from the shared CozeIcons catalog, and NewAgentIcons also
 * takes one icon from CozeProductIcons. The factories keep no state and can be called in any
 * order; they only bind holder parameters to catalog entries. Some parameter names differ from the
 * catalog entry behind them, such as clear or close for x, so changing a feature's icon means
 * editing its factory here, not the feature.
 */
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
 * star and pinFilled are backed by commerceStar and mobilePinFilled rather than by entries of the
 * same name.
 */
@Composable
internal fun cozeHomeIcons(): HomeIcons = HomeIcons(
    star = CozeIcons.commerceStar,
    chevronRight = CozeIcons.chevronRight,
    search = CozeIcons.search,
    circlePlus = CozeIcons.circlePlus,
    user = CozeIcons.user,
    bot = CozeIcons.bot,
    messageSquare = CozeIcons.messageSquare,
    codeXml = CozeIcons.codeXml,
    clapperboard = CozeIcons.clapperboard,
    bellRing = CozeIcons.bellRing,
    pinFilled = CozeIcons.mobilePinFilled,
)

/**
 * Every parameter uses the catalog entry of the same name. Adding a field to SkillIcons needs a
 * matching argument here unless SkillIcons gives that field a default.
 */
@Composable
internal fun cozeSkillIcons(): SkillIcons = SkillIcons(
    chevronLeft = CozeIcons.chevronLeft,
    chevronDown = CozeIcons.chevronDown,
    chevronUp = CozeIcons.chevronUp,
    chevronRight = CozeIcons.chevronRight,
    search = CozeIcons.search,
    wandSparkles = CozeIcons.wandSparkles,
    refreshCcw = CozeIcons.refreshCcw,
    circleAlert = CozeIcons.circleAlert,
    user = CozeIcons.user,
)

internal fun cozeAuthUserInfoIcons(): AuthUserInfoIcons = AuthUserInfoIcons(
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    check = CozeIcons.check,
    camera = CozeIcons.camera,
    image = CozeIcons.image,
    copy = CozeIcons.copy,
)

/**
 * Device screens take the largest set in this file, and every entry keeps its catalog name, so you
 * can trace each parameter by name alone.
 */
@Composable
internal fun cozeDeviceIcons(): DeviceIcons = DeviceIcons(
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    plus = CozeIcons.plus,
    ellipsis = CozeIcons.ellipsis,
    smartphone = CozeIcons.smartphone,
    monitor = CozeIcons.monitor,
    laptop = CozeIcons.laptop,
    circleAlert = CozeIcons.circleAlert,
    x = CozeIcons.x,
    cpu = CozeIcons.cpu,
    save = CozeIcons.save,
    maximize = CozeIcons.maximize,
    circleCheck = CozeIcons.circleCheck,
    circleStop = CozeIcons.circleStop,
    ellipsisVertical = CozeIcons.ellipsisVertical,
    hourglass = CozeIcons.hourglass,
    play = CozeIcons.play,
    loaderCircle = CozeIcons.loaderCircle,
    move = CozeIcons.move,
    keyboard = CozeIcons.keyboard,
    copy = CozeIcons.copy,
)

/**
 * cloudAgentHost is the only icon in this file taken from CozeProductIcons instead of CozeIcons,
 * and terminal is backed by squareTerminal.
 */
@Composable
internal fun cozeNewAgentIcons(): NewAgentIcons = NewAgentIcons(
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    bot = CozeIcons.bot,
    cloudAgentHost = CozeProductIcons.cloudAgentHost,
    monitorSmartphone = CozeIcons.monitorSmartphone,
    plus = CozeIcons.plus,
    circleAlert = CozeIcons.circleAlert,
    circle = CozeIcons.circle,
    messageCircle = CozeIcons.messageCircle,
    refreshCcw = CozeIcons.refreshCcw,
    circleCheckBig = CozeIcons.circleCheckBig,
    loader2 = CozeIcons.loader2,
    check = CozeIcons.check,
    laptop = CozeIcons.laptop,
    terminal = CozeIcons.squareTerminal,
)

/**
 * All profile icons keep their catalog names. This includes both plug and unplug and both box and
 * boxes.
 */
@Composable
internal fun cozeAgentProfileIcons(): AgentProfileIcons = AgentProfileIcons(
    ellipsis = CozeIcons.ellipsis,
    camera = CozeIcons.camera,
    frown = CozeIcons.frown,
    chevronLeft = CozeIcons.chevronLeft,
    chevronRight = CozeIcons.chevronRight,
    libraryBig = CozeIcons.libraryBig,
    shieldCheck = CozeIcons.shieldCheck,
    lock = CozeIcons.lock,
    plug = CozeIcons.plug,
    unplug = CozeIcons.unplug,
    puzzle = CozeIcons.puzzle,
    boxes = CozeIcons.boxes,
    box = CozeIcons.box,
    check = CozeIcons.check,
    arrowUp = CozeIcons.arrowUp,
    chevronsUpDown = CozeIcons.chevronsUpDown,
)

/**
 * This set has only two icons. clear is backed by the x entry, which other factories expose as
 * close or x.
 */
@Composable
internal fun cozeAgentEditIcons(): AgentEditIcons = AgentEditIcons(
    chevronLeft = CozeIcons.chevronLeft,
    clear = CozeIcons.x,
)

/**
 * close is backed by the x catalog entry.
 */
@Composable
internal fun cozeAgentSkillsIcons(): AgentSkillsIcons = AgentSkillsIcons(
    chevronLeft = CozeIcons.chevronLeft,
    libraryBig = CozeIcons.libraryBig,
    search = CozeIcons.search,
    close = CozeIcons.x,
    ellipsisVertical = CozeIcons.ellipsisVertical,
)

@Composable
internal fun cozeAuthorizedFoldersIcons(): AuthorizedFoldersIcons = AuthorizedFoldersIcons(
    chevronLeft = CozeIcons.chevronLeft,
    monitor = CozeIcons.monitor,
    chevronUp = CozeIcons.chevronUp,
    chevronDown = CozeIcons.chevronDown,
    folderOpen = CozeIcons.folderOpen,
    folderClosed = CozeIcons.folderClosed,
    bot = CozeIcons.bot,
    chevronsUpDown = CozeIcons.chevronsUpDown,
    check = CozeIcons.check,
)

/**
 * commerceStar keeps its catalog name here, while the home factory exposes the same entry as star.
 */
@Composable
internal fun cozeProjectAgentsIcons(): ProjectAgentsIcons = ProjectAgentsIcons(
    chevronLeft = CozeIcons.chevronLeft,
    sparkles = CozeIcons.sparkles,
    bot = CozeIcons.bot,
    check = CozeIcons.check,
    package2 = CozeIcons.package2,
    commerceStar = CozeIcons.commerceStar,
)

/**
 * help is backed by circleHelp and close by x. The other parameters keep their catalog names.
 */
@Composable
internal fun cozeAgentChannelIcons(): AgentChannelIcons = AgentChannelIcons(
    chevronLeft = CozeIcons.chevronLeft,
    sendHorizonal = CozeIcons.sendHorizonal,
    messageCircle = CozeIcons.messageCircle,
    qrCode = CozeIcons.qrCode,
    close = CozeIcons.x,
    help = CozeIcons.circleHelp,
)

@Composable
internal fun cozeAgentProjectsIcons(): AgentProjectsIcons = AgentProjectsIcons(
    chevronLeft = CozeIcons.chevronLeft,
    arrowUpRight = CozeIcons.arrowUpRight,
    fileVideo = CozeIcons.fileVideo,
    folderOpen = CozeIcons.folderOpen,
    users = CozeIcons.users,
)

/**
 * Uses arrowLeft where most factories in this file pass chevronLeft.
 */
@Composable
internal fun cozeUnsupportedConversationIcons(): UnsupportedConversationIcons = UnsupportedConversationIcons(
    arrowLeft = CozeIcons.arrowLeft,
    code = CozeIcons.code,
    folder = CozeIcons.folder,
    fileVideo = CozeIcons.fileVideo,
    messageCircle = CozeIcons.messageCircle,
)
