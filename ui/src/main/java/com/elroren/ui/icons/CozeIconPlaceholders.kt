package com.elroren.ui.icons

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/*
 * The vectors CozeIcons reads whose path data the first commit does not hold. Each is a placeholder
 * that shows: one solid shape (cozePlaceholderIcon), built on first read like the other icon values.
 */
internal val a2uiPlayFilledIcon: ImageVector by lazy { cozePlaceholderIcon("a2ui-play-filled") }
internal val a2uiThinkingGhostOutlineIcon: ImageVector by lazy { cozePlaceholderIcon("a2ui-thinking-ghost-outline") }
internal val a2uiThinkingSparkleFilledIcon: ImageVector by lazy { cozePlaceholderIcon("a2ui-thinking-sparkle-filled") }
internal val activityIcon: ImageVector by lazy { cozePlaceholderIcon("activity") }
internal val alarmClockCheckIcon: ImageVector by lazy { cozePlaceholderIcon("alarm-clock-check") }
internal val alertCircleIcon: ImageVector by lazy { cozePlaceholderIcon("alert-circle") }
internal val archiveIcon: ImageVector by lazy { cozePlaceholderIcon("archive") }
internal val arrowDownUpIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-down-up") }
internal val arrowLeftIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-left") }
internal val arrowLeftRightIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-left-right") }
internal val arrowRightIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-right") }
internal val arrowUpIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-up") }
internal val arrowUpRightIcon: ImageVector by lazy { cozePlaceholderIcon("arrow-up-right") }
internal val atomIcon: ImageVector by lazy { cozePlaceholderIcon("atom") }
internal val atSignIcon: ImageVector by lazy { cozePlaceholderIcon("at-sign") }
internal val backgroundTaskActivityIcon: ImageVector by lazy { cozePlaceholderIcon("background-task-activity") }
internal val backgroundTaskZapIcon: ImageVector by lazy { cozePlaceholderIcon("background-task-zap") }
internal val badgeCheckIcon: ImageVector by lazy { cozePlaceholderIcon("badge-check") }
internal val badgeInfoIcon: ImageVector by lazy { cozePlaceholderIcon("badge-info") }
internal val badgeQuestionMarkIcon: ImageVector by lazy { cozePlaceholderIcon("badge-question-mark") }
internal val banIcon: ImageVector by lazy { cozePlaceholderIcon("ban") }
internal val bellIcon: ImageVector by lazy { cozePlaceholderIcon("bell") }
internal val bellOffIcon: ImageVector by lazy { cozePlaceholderIcon("bell-off") }
internal val bellRingIcon: ImageVector by lazy { cozePlaceholderIcon("bell-ring") }
internal val blocksIcon: ImageVector by lazy { cozePlaceholderIcon("blocks") }
internal val bookOpenTextIcon: ImageVector by lazy { cozePlaceholderIcon("book-open-text") }
internal val botIcon: ImageVector by lazy { cozePlaceholderIcon("bot") }
internal val boxesIcon: ImageVector by lazy { cozePlaceholderIcon("boxes") }
internal val boxIcon: ImageVector by lazy { cozePlaceholderIcon("box") }
internal val brainIcon: ImageVector by lazy { cozePlaceholderIcon("brain") }
internal val calendarCheckIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-check") }
internal val calendarClockIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-clock") }
internal val calendarFilledIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-filled") }
internal val calendarIcon: ImageVector by lazy { cozePlaceholderIcon("calendar") }
internal val calendarPlusIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-plus") }
internal val calendarSearchIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-search") }
internal val calendarSyncIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-sync") }
internal val calendarXIcon: ImageVector by lazy { cozePlaceholderIcon("calendar-x") }
internal val cameraIcon: ImageVector by lazy { cozePlaceholderIcon("camera") }
internal val checkIcon: ImageVector by lazy { cozePlaceholderIcon("check") }
internal val chevronDownIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-down") }
internal val chevronFirstIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-first") }
internal val chevronLastIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-last") }
internal val chevronLeftIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-left") }
internal val chevronRightIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-right") }
internal val chevronsUpDownIcon: ImageVector by lazy { cozePlaceholderIcon("chevrons-up-down") }
internal val chevronsUpIcon: ImageVector by lazy { cozePlaceholderIcon("chevrons-up") }
internal val chevronUpIcon: ImageVector by lazy { cozePlaceholderIcon("chevron-up") }
internal val circleAlertIcon: ImageVector by lazy { cozePlaceholderIcon("circle-alert") }
internal val circleArrowUpIcon: ImageVector by lazy { cozePlaceholderIcon("circle-arrow-up") }
internal val circleCheckBigIcon: ImageVector by lazy { cozePlaceholderIcon("circle-check-big") }
internal val circleCheckIcon: ImageVector by lazy { cozePlaceholderIcon("circle-check") }
internal val circleDollarSignIcon: ImageVector by lazy { cozePlaceholderIcon("circle-dollar-sign") }
internal val circleHelpIcon: ImageVector by lazy { cozePlaceholderIcon("circle-help") }
internal val circleIcon: ImageVector by lazy { cozePlaceholderIcon("circle") }
internal val circleMinusIcon: ImageVector by lazy { cozePlaceholderIcon("circle-minus") }
internal val circlePlusIcon: ImageVector by lazy { cozePlaceholderIcon("circle-plus") }
internal val circleStopIcon: ImageVector by lazy { cozePlaceholderIcon("circle-stop") }
internal val circleUserRoundIcon: ImageVector by lazy { cozePlaceholderIcon("circle-user-round") }
internal val circleXIcon: ImageVector by lazy { cozePlaceholderIcon("circle-x") }
internal val clapperboardIcon: ImageVector by lazy { cozePlaceholderIcon("clapperboard") }
internal val clipboardCheckIcon: ImageVector by lazy { cozePlaceholderIcon("clipboard-check") }
internal val clipboardListIcon: ImageVector by lazy { cozePlaceholderIcon("clipboard-list") }
internal val clock3Icon: ImageVector by lazy { cozePlaceholderIcon("clock3") }
internal val clock4Icon: ImageVector by lazy { cozePlaceholderIcon("clock4") }
internal val clock8Icon: ImageVector by lazy { cozePlaceholderIcon("clock8") }
internal val clockIcon: ImageVector by lazy { cozePlaceholderIcon("clock") }
internal val cloudFilledIcon: ImageVector by lazy { cozePlaceholderIcon("cloud-filled") }
internal val cloudIcon: ImageVector by lazy { cozePlaceholderIcon("cloud") }
internal val codeIcon: ImageVector by lazy { cozePlaceholderIcon("code") }
internal val codeXmlIcon: ImageVector by lazy { cozePlaceholderIcon("code-xml") }
internal val coinsIcon: ImageVector by lazy { cozePlaceholderIcon("coins") }
internal val commerceStarIcon: ImageVector by lazy { cozePlaceholderIcon("commerce-star") }
internal val commerceVipIcon: ImageVector by lazy { cozePlaceholderIcon("commerce-vip") }
internal val compassIcon: ImageVector by lazy { cozePlaceholderIcon("compass") }
internal val copyIcon: ImageVector by lazy { cozePlaceholderIcon("copy") }
internal val cozImageIcon: ImageVector by lazy { cozePlaceholderIcon("coz-image") }
internal val cozShareIcon: ImageVector by lazy { cozePlaceholderIcon("coz-share") }
internal val cpuIcon: ImageVector by lazy { cozePlaceholderIcon("cpu") }
internal val creditCardIcon: ImageVector by lazy { cozePlaceholderIcon("credit-card") }
internal val CreditDiamondFillOriginalIcon: ImageVector by lazy { cozePlaceholderIcon("credit-diamond-fill-original") }
internal val creditLinearIcon: ImageVector by lazy { cozePlaceholderIcon("credit-linear") }
internal val crownIcon: ImageVector by lazy { cozePlaceholderIcon("crown") }
internal val databaseIcon: ImageVector by lazy { cozePlaceholderIcon("database") }
internal val deleteIcon: ImageVector by lazy { cozePlaceholderIcon("delete") }
internal val diamondFillBrownIcon: ImageVector by lazy { cozePlaceholderIcon("diamond-fill-brown") }
internal val discIcon: ImageVector by lazy { cozePlaceholderIcon("disc") }
internal val downloadIcon: ImageVector by lazy { cozePlaceholderIcon("download") }
internal val driveFolderIcon: ImageVector by lazy { cozePlaceholderIcon("drive-folder") }
internal val earthIcon: ImageVector by lazy { cozePlaceholderIcon("earth") }
internal val ellipsisIcon: ImageVector by lazy { cozePlaceholderIcon("ellipsis") }
internal val ellipsisVerticalIcon: ImageVector by lazy { cozePlaceholderIcon("ellipsis-vertical") }
internal val eraserIcon: ImageVector by lazy { cozePlaceholderIcon("eraser") }
internal val externalLinkIcon: ImageVector by lazy { cozePlaceholderIcon("external-link") }
internal val eyeIcon: ImageVector by lazy { cozePlaceholderIcon("eye") }
internal val eyeOffIcon: ImageVector by lazy { cozePlaceholderIcon("eye-off") }
internal val fastForwardIcon: ImageVector by lazy { cozePlaceholderIcon("fast-forward") }
internal val favoriteFolderIcon: ImageVector by lazy { cozePlaceholderIcon("favorite-folder") }
internal val fileArchiveIcon: ImageVector by lazy { cozePlaceholderIcon("file-archive") }
internal val fileCodeCornerIcon: ImageVector by lazy { cozePlaceholderIcon("file-code-corner") }
internal val fileCodeIcon: ImageVector by lazy { cozePlaceholderIcon("file-code") }
internal val fileIcon: ImageVector by lazy { cozePlaceholderIcon("file") }
internal val fileImageIcon: ImageVector by lazy { cozePlaceholderIcon("file-image") }
internal val fileMusicIcon: ImageVector by lazy { cozePlaceholderIcon("file-music") }
internal val filePenIcon: ImageVector by lazy { cozePlaceholderIcon("file-pen") }
internal val filePenLineIcon: ImageVector by lazy { cozePlaceholderIcon("file-pen-line") }
internal val filePlayIcon: ImageVector by lazy { cozePlaceholderIcon("file-play") }
internal val filePlusIcon: ImageVector by lazy { cozePlaceholderIcon("file-plus") }
internal val fileSearchIcon: ImageVector by lazy { cozePlaceholderIcon("file-search") }
internal val fileSpreadsheetIcon: ImageVector by lazy { cozePlaceholderIcon("file-spreadsheet") }
internal val fileTextIcon: ImageVector by lazy { cozePlaceholderIcon("file-text") }
internal val fileUpIcon: ImageVector by lazy { cozePlaceholderIcon("file-up") }
internal val fileVideoCameraIcon: ImageVector by lazy { cozePlaceholderIcon("file-video-camera") }
internal val fileVideoIcon: ImageVector by lazy { cozePlaceholderIcon("file-video") }
internal val fileXIcon: ImageVector by lazy { cozePlaceholderIcon("file-x") }
internal val flagIcon: ImageVector by lazy { cozePlaceholderIcon("flag") }
internal val flameIcon: ImageVector by lazy { cozePlaceholderIcon("flame") }
internal val flowerIcon: ImageVector by lazy { cozePlaceholderIcon("flower") }
internal val folderClosedIcon: ImageVector by lazy { cozePlaceholderIcon("folder-closed") }
internal val folderDownIcon: ImageVector by lazy { cozePlaceholderIcon("folder-down") }
internal val folderFilledIcon: ImageVector by lazy { cozePlaceholderIcon("folder-filled") }
internal val folderIcon: ImageVector by lazy { cozePlaceholderIcon("folder") }
internal val folderOpenIcon: ImageVector by lazy { cozePlaceholderIcon("folder-open") }
internal val folderPlusIcon: ImageVector by lazy { cozePlaceholderIcon("folder-plus") }
internal val folderSearchIcon: ImageVector by lazy { cozePlaceholderIcon("folder-search") }
internal val forwardIcon: ImageVector by lazy { cozePlaceholderIcon("forward") }
internal val frameIcon: ImageVector by lazy { cozePlaceholderIcon("frame") }
internal val frownIcon: ImageVector by lazy { cozePlaceholderIcon("frown") }
internal val funnelIcon: ImageVector by lazy { cozePlaceholderIcon("funnel") }
internal val galleryVerticalEndIcon: ImageVector by lazy { cozePlaceholderIcon("gallery-vertical-end") }
internal val gemIcon: ImageVector by lazy { cozePlaceholderIcon("gem") }
internal val giftIcon: ImageVector by lazy { cozePlaceholderIcon("gift") }
internal val gitBranchIcon: ImageVector by lazy { cozePlaceholderIcon("git-branch") }
internal val globeIcon: ImageVector by lazy { cozePlaceholderIcon("globe") }
internal val handIcon: ImageVector by lazy { cozePlaceholderIcon("hand") }
internal val hardDriveIcon: ImageVector by lazy { cozePlaceholderIcon("hard-drive") }
internal val heartHandshakeIcon: ImageVector by lazy { cozePlaceholderIcon("heart-handshake") }
internal val heartIcon: ImageVector by lazy { cozePlaceholderIcon("heart") }
internal val historyIcon: ImageVector by lazy { cozePlaceholderIcon("history") }
internal val hourglassIcon: ImageVector by lazy { cozePlaceholderIcon("hourglass") }
internal val houseIcon: ImageVector by lazy { cozePlaceholderIcon("house") }
internal val imageBrokenIcon: ImageVector by lazy { cozePlaceholderIcon("image-broken") }
internal val imageIcon: ImageVector by lazy { cozePlaceholderIcon("image") }
internal val imageOffIcon: ImageVector by lazy { cozePlaceholderIcon("image-off") }
internal val imagesIcon: ImageVector by lazy { cozePlaceholderIcon("images") }
internal val inboxIcon: ImageVector by lazy { cozePlaceholderIcon("inbox") }
internal val infoIcon: ImageVector by lazy { cozePlaceholderIcon("info") }
internal val infoIconIcon: ImageVector by lazy { cozePlaceholderIcon("info-icon") }
internal val infoListIcon: ImageVector by lazy { cozePlaceholderIcon("info-list") }
internal val joystickIcon: ImageVector by lazy { cozePlaceholderIcon("joystick") }
internal val keyboardIcon: ImageVector by lazy { cozePlaceholderIcon("keyboard") }
internal val keyRoundIcon: ImageVector by lazy { cozePlaceholderIcon("key-round") }
internal val knowledgeIcon: ImageVector by lazy { cozePlaceholderIcon("knowledge") }
internal val laptopIcon: ImageVector by lazy { cozePlaceholderIcon("laptop") }
internal val layoutTemplateIcon: ImageVector by lazy { cozePlaceholderIcon("layout-template") }
internal val libraryBigIcon: ImageVector by lazy { cozePlaceholderIcon("library-big") }
internal val libraryIcon: ImageVector by lazy { cozePlaceholderIcon("library") }
internal val lightbulbIcon: ImageVector by lazy { cozePlaceholderIcon("lightbulb") }
internal val link2Icon: ImageVector by lazy { cozePlaceholderIcon("link2") }
internal val linkIcon: ImageVector by lazy { cozePlaceholderIcon("link") }
internal val listChecksIcon: ImageVector by lazy { cozePlaceholderIcon("list-checks") }
internal val listIcon: ImageVector by lazy { cozePlaceholderIcon("list") }
internal val listTodoIcon: ImageVector by lazy { cozePlaceholderIcon("list-todo") }
internal val listTreeIcon: ImageVector by lazy { cozePlaceholderIcon("list-tree") }
internal val loader2Icon: ImageVector by lazy { cozePlaceholderIcon("loader2") }
internal val loaderCircleIcon: ImageVector by lazy { cozePlaceholderIcon("loader-circle") }
internal val loaderIcon: ImageVector by lazy { cozePlaceholderIcon("loader") }
internal val lockIcon: ImageVector by lazy { cozePlaceholderIcon("lock") }
internal val lockOpenIcon: ImageVector by lazy { cozePlaceholderIcon("lock-open") }
internal val mailIcon: ImageVector by lazy { cozePlaceholderIcon("mail") }
internal val mailPlusIcon: ImageVector by lazy { cozePlaceholderIcon("mail-plus") }
internal val mailXIcon: ImageVector by lazy { cozePlaceholderIcon("mail-x") }
internal val mapPinIcon: ImageVector by lazy { cozePlaceholderIcon("map-pin") }
internal val markdownFileIcon: ImageVector by lazy { cozePlaceholderIcon("markdown-file") }
internal val maximizeIcon: ImageVector by lazy { cozePlaceholderIcon("maximize") }
internal val mcpIcon: ImageVector by lazy { cozePlaceholderIcon("mcp") }
internal val megaphoneIcon: ImageVector by lazy { cozePlaceholderIcon("megaphone") }
internal val menuIcon: ImageVector by lazy { cozePlaceholderIcon("menu") }
internal val messageCircleIcon: ImageVector by lazy { cozePlaceholderIcon("message-circle") }
internal val messageCirclePlusIcon: ImageVector by lazy { cozePlaceholderIcon("message-circle-plus") }
internal val messageSquareIcon: ImageVector by lazy { cozePlaceholderIcon("message-square") }
internal val messageSquareQuoteIcon: ImageVector by lazy { cozePlaceholderIcon("message-square-quote") }
internal val messageSquareTextIcon: ImageVector by lazy { cozePlaceholderIcon("message-square-text") }
internal val messagesSquareIcon: ImageVector by lazy { cozePlaceholderIcon("messages-square") }
internal val micIcon: ImageVector by lazy { cozePlaceholderIcon("mic") }
internal val minimize2Icon: ImageVector by lazy { cozePlaceholderIcon("minimize2") }
internal val minimizeIcon: ImageVector by lazy { cozePlaceholderIcon("minimize") }
internal val mobileFolderFilledIcon: ImageVector by lazy { cozePlaceholderIcon("mobile-folder-filled") }
internal val mobileMessageFilledIcon: ImageVector by lazy { cozePlaceholderIcon("mobile-message-filled") }
internal val mobilePinFilledIcon: ImageVector by lazy { cozePlaceholderIcon("mobile-pin-filled") }
internal val mobileSkillFilledIcon: ImageVector by lazy { cozePlaceholderIcon("mobile-skill-filled") }
internal val mobileUserFilledIcon: ImageVector by lazy { cozePlaceholderIcon("mobile-user-filled") }
internal val monitorIcon: ImageVector by lazy { cozePlaceholderIcon("monitor") }
internal val monitorSmartphoneIcon: ImageVector by lazy { cozePlaceholderIcon("monitor-smartphone") }
internal val moonIcon: ImageVector by lazy { cozePlaceholderIcon("moon") }
internal val moreHorizontalIcon: ImageVector by lazy { cozePlaceholderIcon("more-horizontal") }
internal val moveIcon: ImageVector by lazy { cozePlaceholderIcon("move") }
internal val musicIcon: ImageVector by lazy { cozePlaceholderIcon("music") }
internal val organizationBuildingIcon: ImageVector by lazy { cozePlaceholderIcon("organization-building") }
internal val package2Icon: ImageVector by lazy { cozePlaceholderIcon("package2") }
internal val packageIcon: ImageVector by lazy { cozePlaceholderIcon("package") }
internal val packageOpenIcon: ImageVector by lazy { cozePlaceholderIcon("package-open") }
internal val paintbrushIcon: ImageVector by lazy { cozePlaceholderIcon("paintbrush") }
internal val paintbrushVerticalIcon: ImageVector by lazy { cozePlaceholderIcon("paintbrush-vertical") }
internal val paperclipIcon: ImageVector by lazy { cozePlaceholderIcon("paperclip") }
internal val pauseFilledIcon: ImageVector by lazy { cozePlaceholderIcon("pause-filled") }
internal val pauseIcon: ImageVector by lazy { cozePlaceholderIcon("pause") }
internal val pencilLineIcon: ImageVector by lazy { cozePlaceholderIcon("pencil-line") }
internal val pencilPaperIcon: ImageVector by lazy { cozePlaceholderIcon("pencil-paper") }
internal val penToolIcon: ImageVector by lazy { cozePlaceholderIcon("pen-tool") }
internal val phoneFilledIcon: ImageVector by lazy { cozePlaceholderIcon("phone-filled") }
internal val phoneIcon: ImageVector by lazy { cozePlaceholderIcon("phone") }
internal val pictureInPicture2Icon: ImageVector by lazy { cozePlaceholderIcon("picture-in-picture2") }
internal val pinIcon: ImageVector by lazy { cozePlaceholderIcon("pin") }
internal val pinOffIcon: ImageVector by lazy { cozePlaceholderIcon("pin-off") }
internal val playFilledIcon: ImageVector by lazy { cozePlaceholderIcon("play-filled") }
internal val playIcon: ImageVector by lazy { cozePlaceholderIcon("play") }
internal val plugIcon: ImageVector by lazy { cozePlaceholderIcon("plug") }
internal val pluginFilledIcon: ImageVector by lazy { cozePlaceholderIcon("plugin-filled") }
internal val pluginIcon: ImageVector by lazy { cozePlaceholderIcon("plugin") }
internal val plusIcon: ImageVector by lazy { cozePlaceholderIcon("plus") }
internal val podcastIcon: ImageVector by lazy { cozePlaceholderIcon("podcast") }
internal val presentationIcon: ImageVector by lazy { cozePlaceholderIcon("presentation") }
internal val printerIcon: ImageVector by lazy { cozePlaceholderIcon("printer") }
internal val puzzleIcon: ImageVector by lazy { cozePlaceholderIcon("puzzle") }
internal val qrCodeIcon: ImageVector by lazy { cozePlaceholderIcon("qr-code") }
internal val quoteIcon: ImageVector by lazy { cozePlaceholderIcon("quote") }
internal val receiptIcon: ImageVector by lazy { cozePlaceholderIcon("receipt") }
internal val refreshCcwDotIcon: ImageVector by lazy { cozePlaceholderIcon("refresh-ccw-dot") }
internal val refreshCcwIcon: ImageVector by lazy { cozePlaceholderIcon("refresh-ccw") }
internal val refreshCwIcon: ImageVector by lazy { cozePlaceholderIcon("refresh-cw") }
internal val rewindIcon: ImageVector by lazy { cozePlaceholderIcon("rewind") }
internal val rocketIcon: ImageVector by lazy { cozePlaceholderIcon("rocket") }
internal val roseIcon: ImageVector by lazy { cozePlaceholderIcon("rose") }
internal val rotateCcwIcon: ImageVector by lazy { cozePlaceholderIcon("rotate-ccw") }
internal val saveIcon: ImageVector by lazy { cozePlaceholderIcon("save") }
internal val scheduleHourglassIcon: ImageVector by lazy { cozePlaceholderIcon("schedule-hourglass") }
internal val scheduleRepeatIcon: ImageVector by lazy { cozePlaceholderIcon("schedule-repeat") }
internal val scrollIcon: ImageVector by lazy { cozePlaceholderIcon("scroll") }
internal val sdkIcon: ImageVector by lazy { cozePlaceholderIcon("sdk") }
internal val searchCodeIcon: ImageVector by lazy { cozePlaceholderIcon("search-code") }
internal val searchIcon: ImageVector by lazy { cozePlaceholderIcon("search") }
internal val securityAuthorizationIcon: ImageVector by lazy { cozePlaceholderIcon("security-authorization") }
internal val sendHorizonalIcon: ImageVector by lazy { cozePlaceholderIcon("send-horizonal") }
internal val settings2Icon: ImageVector by lazy { cozePlaceholderIcon("settings2") }
internal val settingsIcon: ImageVector by lazy { cozePlaceholderIcon("settings") }
internal val settingsTicketsIcon: ImageVector by lazy { cozePlaceholderIcon("settings-tickets") }
internal val share2Icon: ImageVector by lazy { cozePlaceholderIcon("share2") }
internal val shareIcon: ImageVector by lazy { cozePlaceholderIcon("share") }
internal val sheetIcon: ImageVector by lazy { cozePlaceholderIcon("sheet") }
internal val shieldAlertIcon: ImageVector by lazy { cozePlaceholderIcon("shield-alert") }
internal val shieldCheckIcon: ImageVector by lazy { cozePlaceholderIcon("shield-check") }
internal val shieldIcon: ImageVector by lazy { cozePlaceholderIcon("shield") }
internal val shieldOffIcon: ImageVector by lazy { cozePlaceholderIcon("shield-off") }
internal val shoppingBagIcon: ImageVector by lazy { cozePlaceholderIcon("shopping-bag") }
internal val shoppingCartIcon: ImageVector by lazy { cozePlaceholderIcon("shopping-cart") }
internal val sirenIcon: ImageVector by lazy { cozePlaceholderIcon("siren") }
internal val skipBackIcon: ImageVector by lazy { cozePlaceholderIcon("skip-back") }
internal val skipForwardIcon: ImageVector by lazy { cozePlaceholderIcon("skip-forward") }
internal val slashIcon: ImageVector by lazy { cozePlaceholderIcon("slash") }
internal val smartphoneIcon: ImageVector by lazy { cozePlaceholderIcon("smartphone") }
internal val smilePlusIcon: ImageVector by lazy { cozePlaceholderIcon("smile-plus") }
internal val sparkleIcon: ImageVector by lazy { cozePlaceholderIcon("sparkle") }
internal val sparklesIcon: ImageVector by lazy { cozePlaceholderIcon("sparkles") }
internal val squareDashedBottomCodeIcon: ImageVector by lazy { cozePlaceholderIcon("square-dashed-bottom-code") }
internal val squareIcon: ImageVector by lazy { cozePlaceholderIcon("square") }
internal val squareMousePointerIcon: ImageVector by lazy { cozePlaceholderIcon("square-mouse-pointer") }
internal val squarePlayIcon: ImageVector by lazy { cozePlaceholderIcon("square-play") }
internal val squareTerminalIcon: ImageVector by lazy { cozePlaceholderIcon("square-terminal") }
internal val starFilledIcon: ImageVector by lazy { cozePlaceholderIcon("star-filled") }
internal val starHalfIcon: ImageVector by lazy { cozePlaceholderIcon("star-half") }
internal val starIcon: ImageVector by lazy { cozePlaceholderIcon("star") }
internal val starOffIcon: ImageVector by lazy { cozePlaceholderIcon("star-off") }
internal val starsIcon: ImageVector by lazy { cozePlaceholderIcon("stars") }
internal val sunIcon: ImageVector by lazy { cozePlaceholderIcon("sun") }
internal val sunMoonIcon: ImageVector by lazy { cozePlaceholderIcon("sun-moon") }
internal val tabletIcon: ImageVector by lazy { cozePlaceholderIcon("tablet") }
internal val tabletSmartphoneIcon: ImageVector by lazy { cozePlaceholderIcon("tablet-smartphone") }
internal val tagIcon: ImageVector by lazy { cozePlaceholderIcon("tag") }
internal val tagsIcon: ImageVector by lazy { cozePlaceholderIcon("tags") }
internal val textSelectionIcon: ImageVector by lazy { cozePlaceholderIcon("text-selection") }
internal val thumbsDownIcon: ImageVector by lazy { cozePlaceholderIcon("thumbs-down") }
internal val thumbsUpIcon: ImageVector by lazy { cozePlaceholderIcon("thumbs-up") }
internal val ticketIcon: ImageVector by lazy { cozePlaceholderIcon("ticket") }
internal val ticketPercentIcon: ImageVector by lazy { cozePlaceholderIcon("ticket-percent") }
internal val trash2Icon: ImageVector by lazy { cozePlaceholderIcon("trash2") }
internal val trashIcon: ImageVector by lazy { cozePlaceholderIcon("trash") }
internal val triangleAlertIcon: ImageVector by lazy { cozePlaceholderIcon("triangle-alert") }
internal val undo2Icon: ImageVector by lazy { cozePlaceholderIcon("undo2") }
internal val unplugIcon: ImageVector by lazy { cozePlaceholderIcon("unplug") }
internal val uploadIcon: ImageVector by lazy { cozePlaceholderIcon("upload") }
internal val userGuideIcon: ImageVector by lazy { cozePlaceholderIcon("user-guide") }
internal val userIcon: ImageVector by lazy { cozePlaceholderIcon("user") }
internal val userPlusIcon: ImageVector by lazy { cozePlaceholderIcon("user-plus") }
internal val userRoundIcon: ImageVector by lazy { cozePlaceholderIcon("user-round") }
internal val usersIcon: ImageVector by lazy { cozePlaceholderIcon("users") }
internal val usersRoundIcon: ImageVector by lazy { cozePlaceholderIcon("users-round") }
internal val videoIcon: ImageVector by lazy { cozePlaceholderIcon("video") }
internal val videoProjectFileBadgeIcon: ImageVector by lazy { cozePlaceholderIcon("video-project-file-badge") }
internal val voiceInputIcon: ImageVector by lazy { cozePlaceholderIcon("voice-input") }
internal val volume1Icon: ImageVector by lazy { cozePlaceholderIcon("volume1") }
internal val volume2Icon: ImageVector by lazy { cozePlaceholderIcon("volume2") }
internal val volumeXIcon: ImageVector by lazy { cozePlaceholderIcon("volume-x") }
internal val walletCardsIcon: ImageVector by lazy { cozePlaceholderIcon("wallet-cards") }
internal val walletIcon: ImageVector by lazy { cozePlaceholderIcon("wallet") }
internal val wandSparklesIcon: ImageVector by lazy { cozePlaceholderIcon("wand-sparkles") }
internal val wechatIcon: ImageVector by lazy { cozePlaceholderIcon("wechat") }
internal val wifiOffIcon: ImageVector by lazy { cozePlaceholderIcon("wifi-off") }
internal val workflowIcon: ImageVector by lazy { cozePlaceholderIcon("workflow") }
internal val wrenchIcon: ImageVector by lazy { cozePlaceholderIcon("wrench") }
internal val xIcon: ImageVector by lazy { cozePlaceholderIcon("x") }
internal val zapIcon: ImageVector by lazy { cozePlaceholderIcon("zap") }

/**
 * Placeholder art for an icon whose path data is missing: a solid disc in a 24-unit viewport, filled
 * black so that the caller's tint colours it.
 */
internal fun cozePlaceholderIcon(name: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = vectorNodes("M12,4 A8,8 0 1,1 11.99,4 Z"),
        fill = SolidColor(Color.Black),
    ).build()

/** A catalog entry: its kebab-case icon name and the vector drawn for it, built on first read. */
@Immutable
public class CozeIcon(public val name: String) {
    public val vector: ImageVector by lazy { cozePlaceholderIcon(name) }
}

/** The catalog's factory: one entry for a kebab-case name. */
internal fun icon(name: String): CozeIcon = CozeIcon(name)
