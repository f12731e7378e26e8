/*
 * Gives UI code one named ImageVector per icon by forwarding each property read to a value
 * declared elsewhere. For most properties, the target is a top-level value named by lowering the
 * property's first letter and appending "Icon". The block from VideoRatio9By16 through
 * cozeBrandText reads members of CozeProductIcons instead. No property reads another member of
 * this object, so reads can happen in any order. Adding an icon means declaring its value and
 * adding one line here. Renaming a value means editing the one getter that points at it.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Single access point for the app's vector icons. Every member is a get-only property with a
 * custom getter and no backing field, so this object holds no ImageVector of its own. Each read
 * returns what the referenced value holds at that moment. None of the referenced names are
 * imported, so each must be declared in package com.elroren.ui.icons, or this file will not compile.
 */
object CozeIcons {
    /**
     * The declared type is non-null ImageVector, so creditLinearIcon and every other target must
     * be a non-null ImageVector. A nullable or differently typed value fails the type check on
     * this getter rather than at each caller, so a mismatch shows up in this object first.
     */
    val creditLinear: ImageVector get() = creditLinearIcon

    val alarmClockCheck: ImageVector get() = alarmClockCheckIcon

    val activity: ImageVector get() = activityIcon

    val alertCircle: ImageVector get() = alertCircleIcon

    val archive: ImageVector get() = archiveIcon

    /**
     * Kotlin names are case-sensitive, so this member is reached only as CozeIcons.AtSign.
     * CozeIcons.atSign does not exist, even though the target is the lower-case atSignIcon. The
     * same holds for every member here that starts with a capital letter, such as BadgeCheck,
     * Coins or Wrench.
     */
    val AtSign: ImageVector get() = atSignIcon

    val atom: ImageVector get() = atomIcon

    val arrowDownUp: ImageVector get() = arrowDownUpIcon

    val arrowLeft: ImageVector get() = arrowLeftIcon

    val arrowLeftRight: ImageVector get() = arrowLeftRightIcon

    val arrowRight: ImageVector get() = arrowRightIcon

    /**
     * Member order has no effect on lookup. imageBroken sits among the arrow entries, yet it is
     * read the same way as any other member and has no tie to its neighbours.
     */
    val imageBroken: ImageVector get() = imageBrokenIcon

    val arrowUp: ImageVector get() = arrowUpIcon

    val arrowUpRight: ImageVector get() = arrowUpRightIcon

    val BadgeCheck: ImageVector get() = badgeCheckIcon

    val badgeInfo: ImageVector get() = badgeInfoIcon

    val BadgeQuestionMark: ImageVector get() = badgeQuestionMarkIcon

    val ban: ImageVector get() = banIcon

    val bell: ImageVector get() = bellIcon

    val bellOff: ImageVector get() = bellOffIcon

    val bellRing: ImageVector get() = bellRingIcon

    val bot: ImageVector get() = botIcon

    val box: ImageVector get() = boxIcon

    val boxes: ImageVector get() = boxesIcon

    val blocks: ImageVector get() = blocksIcon

    val brain: ImageVector get() = brainIcon

    val bookOpenText: ImageVector get() = bookOpenTextIcon

    val calendar: ImageVector get() = calendarIcon

    val calendarCheck: ImageVector get() = calendarCheckIcon

    val calendarClock: ImageVector get() = calendarClockIcon

    val calendarPlus: ImageVector get() = calendarPlusIcon

    val calendarSearch: ImageVector get() = calendarSearchIcon

    val calendarSync: ImageVector get() = calendarSyncIcon

    val calendarX: ImageVector get() = calendarXIcon

    val camera: ImageVector get() = cameraIcon

    val check: ImageVector get() = checkIcon

    val chevronDown: ImageVector get() = chevronDownIcon

    val chevronFirst: ImageVector get() = chevronFirstIcon

    val chevronLast: ImageVector get() = chevronLastIcon

    val chevronLeft: ImageVector get() = chevronLeftIcon

    val chevronRight: ImageVector get() = chevronRightIcon

    val chevronUp: ImageVector get() = chevronUpIcon

    /**
     * chevronsUp and chevronUp differ by one letter and read the separate values chevronsUpIcon
     * and chevronUpIcon. Mixing them up still compiles and simply shows the other icon.
     */
    val chevronsUp: ImageVector get() = chevronsUpIcon

    val chevronsUpDown: ImageVector get() = chevronsUpDownIcon

    val circle: ImageVector get() = circleIcon

    val circleAlert: ImageVector get() = circleAlertIcon

    val circleArrowUp: ImageVector get() = circleArrowUpIcon

    val circleCheck: ImageVector get() = circleCheckIcon

    val circleCheckBig: ImageVector get() = circleCheckBigIcon

    val CircleDollarSign: ImageVector get() = circleDollarSignIcon

    val circleHelp: ImageVector get() = circleHelpIcon

    val circleMinus: ImageVector get() = circleMinusIcon

    val circlePlus: ImageVector get() = circlePlusIcon

    val circleStop: ImageVector get() = circleStopIcon

    val circleUserRound: ImageVector get() = circleUserRoundIcon

    val circleX: ImageVector get() = circleXIcon

    val clapperboard: ImageVector get() = clapperboardIcon

    val clipboardCheck: ImageVector get() = clipboardCheckIcon

    val clock: ImageVector get() = clockIcon

    /**
     * Clock3, Clock4 and Clock8 each read their own numbered value: clock3Icon, clock4Icon and
     * clock8Icon. The digit is part of both names, so adding another variant needs a new value and
     * a new line, not a parameter.
     */
    val Clock3: ImageVector get() = clock3Icon

    val Clock4: ImageVector get() = clock4Icon

    val Clock8: ImageVector get() = clock8Icon

    val cloud: ImageVector get() = cloudIcon

    val code: ImageVector get() = codeIcon

    val codeXml: ImageVector get() = codeXmlIcon

    val Coins: ImageVector get() = coinsIcon

    val compass: ImageVector get() = compassIcon

    val copy: ImageVector get() = copyIcon

    val cpu: ImageVector get() = cpuIcon

    val crown: ImageVector get() = crownIcon

    val creditCard: ImageVector get() = creditCardIcon

    val database: ImageVector get() = databaseIcon

    /**
     * delete reads deleteIcon, a value separate from trashIcon and trash2Icon, which the trash and
     * trash2 members read. Picking among the three is left to the caller.
     */
    val delete: ImageVector get() = deleteIcon

    val disc: ImageVector get() = discIcon

    val download: ImageVector get() = downloadIcon

    val earth: ImageVector get() = earthIcon

    val ellipsis: ImageVector get() = ellipsisIcon

    val ellipsisVertical: ImageVector get() = ellipsisVerticalIcon

    val Eraser: ImageVector get() = eraserIcon

    val externalLink: ImageVector get() = externalLinkIcon

    val eye: ImageVector get() = eyeIcon

    val eyeOff: ImageVector get() = eyeOffIcon

    val file: ImageVector get() = fileIcon

    val fileUp: ImageVector get() = fileUpIcon

    val fileArchive: ImageVector get() = fileArchiveIcon

    val fileCode: ImageVector get() = fileCodeIcon

    val FileCodeCorner: ImageVector get() = fileCodeCornerIcon

    val fileImage: ImageVector get() = fileImageIcon

    val fileMusic: ImageVector get() = fileMusicIcon

    val filePen: ImageVector get() = filePenIcon

    val FilePenLine: ImageVector get() = filePenLineIcon

    val FilePlay: ImageVector get() = filePlayIcon

    val filePlus: ImageVector get() = filePlusIcon

    val fileSearch: ImageVector get() = fileSearchIcon

    val fileSpreadsheet: ImageVector get() = fileSpreadsheetIcon

    val fileText: ImageVector get() = fileTextIcon

    val fileVideo: ImageVector get() = fileVideoIcon

    val fileVideoCamera: ImageVector get() = fileVideoCameraIcon

    val fileX: ImageVector get() = fileXIcon

    val fastForward: ImageVector get() = fastForwardIcon

    val flag: ImageVector get() = flagIcon

    val Flame: ImageVector get() = flameIcon

    val Flower: ImageVector get() = flowerIcon

    val folder: ImageVector get() = folderIcon

    val folderPlus: ImageVector get() = folderPlusIcon

    val folderClosed: ImageVector get() = folderClosedIcon

    val folderDown: ImageVector get() = folderDownIcon

    val folderOpen: ImageVector get() = folderOpenIcon

    val folderSearch: ImageVector get() = folderSearchIcon

    val forward: ImageVector get() = forwardIcon

    val frame: ImageVector get() = frameIcon

    val frown: ImageVector get() = frownIcon

    val funnel: ImageVector get() = funnelIcon

    val galleryVerticalEnd: ImageVector get() = galleryVerticalEndIcon

    val Gem: ImageVector get() = gemIcon

    val gift: ImageVector get() = giftIcon

    val gitBranch: ImageVector get() = gitBranchIcon

    val globe: ImageVector get() = globeIcon

    val hardDrive: ImageVector get() = hardDriveIcon

    val hand: ImageVector get() = handIcon

    val Heart: ImageVector get() = heartIcon

    val heartHandshake: ImageVector get() = heartHandshakeIcon

    val history: ImageVector get() = historyIcon

    val house: ImageVector get() = houseIcon

    val hourglass: ImageVector get() = hourglassIcon

    val image: ImageVector get() = imageIcon

    /**
     * Writing the getter on its own line does not change its behaviour. Like the one-line form
     * used elsewhere, it runs on every read and stores nothing.
     */
    val imageOff: ImageVector
        get() = imageOffIcon

    val images: ImageVector get() = imagesIcon

    val inbox: ImageVector get() = inboxIcon

    val info: ImageVector get() = infoIcon

    /**
     * Applying the naming rule to InfoIcon gives infoIconIcon. So InfoIcon and info are two
     * different values, even though the target of info is itself named infoIcon. Swapping them at
     * a call site still compiles.
     */
    val InfoIcon: ImageVector get() = infoIconIcon

    val joystick: ImageVector get() = joystickIcon

    val keyboard: ImageVector get() = keyboardIcon

    val keyRound: ImageVector get() = keyRoundIcon

    val laptop: ImageVector get() = laptopIcon

    val layoutTemplate: ImageVector get() = layoutTemplateIcon

    val library: ImageVector get() = libraryIcon

    val libraryBig: ImageVector get() = libraryBigIcon

    val link: ImageVector get() = linkIcon

    val link2: ImageVector get() = link2Icon

    val Lightbulb: ImageVector get() = lightbulbIcon

    val list: ImageVector get() = listIcon

    val listChecks: ImageVector get() = listChecksIcon

    val listTree: ImageVector get() = listTreeIcon

    val listTodo: ImageVector get() = listTodoIcon

    /**
     * loader, loader2 and loaderCircle read three distinct values: loaderIcon, loader2Icon and
     * loaderCircleIcon. Nothing here links them, so changing one leaves the other two as they are.
     */
    val loader: ImageVector get() = loaderIcon

    val loader2: ImageVector get() = loader2Icon

    val loaderCircle: ImageVector get() = loaderCircleIcon

    val lock: ImageVector get() = lockIcon

    val lockOpen: ImageVector get() = lockOpenIcon

    val mail: ImageVector get() = mailIcon

    val mailPlus: ImageVector get() = mailPlusIcon

    val mailX: ImageVector get() = mailXIcon

    val mapPin: ImageVector get() = mapPinIcon

    val maximize: ImageVector get() = maximizeIcon

    val Megaphone: ImageVector get() = megaphoneIcon

    val minimize: ImageVector get() = minimizeIcon

    val menu: ImageVector get() = menuIcon

    val messageCircle: ImageVector get() = messageCircleIcon

    val messageCirclePlus: ImageVector get() = messageCirclePlusIcon

    val messageSquare: ImageVector get() = messageSquareIcon

    val messageSquareQuote: ImageVector get() = messageSquareQuoteIcon

    val messageSquareText: ImageVector get() = messageSquareTextIcon

    val messagesSquare: ImageVector get() = messagesSquareIcon

    /**
     * minimize2 reads minimize2Icon, separate from minimizeIcon read by minimize. The digit is the
     * only thing telling the two members apart at a call site.
     */
    val minimize2: ImageVector get() = minimize2Icon

    val mic: ImageVector get() = micIcon

    val monitor: ImageVector get() = monitorIcon

    val monitorSmartphone: ImageVector get() = monitorSmartphoneIcon

    val moon: ImageVector get() = moonIcon

    val moreHorizontal: ImageVector get() = moreHorizontalIcon

    val move: ImageVector get() = moveIcon

    val music: ImageVector get() = musicIcon

    /**
     * The capital P is needed because package is a hard keyword in Kotlin and cannot name a
     * property without backticks. The target packageIcon is an ordinary identifier, so it keeps
     * the usual lower-case form.
     */
    val Package: ImageVector get() = packageIcon

    /**
     * The trailing digit makes package2 an ordinary identifier rather than the keyword, so this
     * entry can start lower-case while Package cannot.
     */
    val package2: ImageVector get() = package2Icon

    val packageOpen: ImageVector get() = packageOpenIcon

    val paintbrush: ImageVector get() = paintbrushIcon

    val paintbrushVertical: ImageVector get() = paintbrushVerticalIcon

    val paperclip: ImageVector get() = paperclipIcon

    val pause: ImageVector get() = pauseIcon

    val penTool: ImageVector get() = penToolIcon

    val pencilLine: ImageVector get() = pencilLineIcon

    val phone: ImageVector get() = phoneIcon

    val pictureInPicture2: ImageVector get() = pictureInPicture2Icon

    val pin: ImageVector get() = pinIcon

    val pinOff: ImageVector get() = pinOffIcon

    val play: ImageVector get() = playIcon

    val plug: ImageVector get() = plugIcon

    val plus: ImageVector get() = plusIcon

    val podcast: ImageVector get() = podcastIcon

    val printer: ImageVector get() = printerIcon

    val presentation: ImageVector get() = presentationIcon

    val puzzle: ImageVector get() = puzzleIcon

    val qrCode: ImageVector get() = qrCodeIcon

    val quote: ImageVector get() = quoteIcon

    val receipt: ImageVector get() = receiptIcon

    val refreshCcw: ImageVector get() = refreshCcwIcon

    val refreshCcwDot: ImageVector get() = refreshCcwDotIcon

    val refreshCw: ImageVector get() = refreshCwIcon

    val rocket: ImageVector get() = rocketIcon

    val Rose: ImageVector get() = roseIcon

    val rewind: ImageVector get() = rewindIcon

    val rotateCcw: ImageVector get() = rotateCcwIcon

    val save: ImageVector get() = saveIcon

    val scroll: ImageVector get() = scrollIcon

    val search: ImageVector get() = searchIcon

    val searchCode: ImageVector get() = searchCodeIcon

    /**
     * The member and its target share the same spelling, sendHorizonal and sendHorizonalIcon.
     * Callers must use the name exactly as written, and renaming one side means renaming the
     * other.
     */
    val sendHorizonal: ImageVector get() = sendHorizonalIcon

    val settings: ImageVector get() = settingsIcon

    val settings2: ImageVector get() = settings2Icon

    val share: ImageVector get() = shareIcon

    val share2: ImageVector get() = share2Icon

    val ShoppingBag: ImageVector get() = shoppingBagIcon

    val shoppingCart: ImageVector get() = shoppingCartIcon

    val sheet: ImageVector get() = sheetIcon

    val shield: ImageVector get() = shieldIcon

    val shieldAlert: ImageVector get() = shieldAlertIcon

    val shieldCheck: ImageVector get() = shieldCheckIcon

    val shieldOff: ImageVector get() = shieldOffIcon

    val siren: ImageVector get() = sirenIcon

    val skipBack: ImageVector get() = skipBackIcon

    val skipForward: ImageVector get() = skipForwardIcon

    /**
     * Slash is capitalised while its target slashIcon is not. Only CozeIcons.Slash resolves from
     * calling code.
     */
    val Slash: ImageVector get() = slashIcon

    val smartphone: ImageVector get() = smartphoneIcon

    val smilePlus: ImageVector get() = smilePlusIcon

    val Sparkle: ImageVector get() = sparkleIcon

    val sparkles: ImageVector get() = sparklesIcon

    val square: ImageVector get() = squareIcon

    val squareDashedBottomCode: ImageVector get() = squareDashedBottomCodeIcon

    val SquareMousePointer: ImageVector get() = squareMousePointerIcon

    val squarePlay: ImageVector get() = squarePlayIcon

    val squareTerminal: ImageVector get() = squareTerminalIcon

    val star: ImageVector get() = starIcon

    val starHalf: ImageVector get() = starHalfIcon

    val starOff: ImageVector get() = starOffIcon

    val Stars: ImageVector get() = starsIcon

    val sun: ImageVector get() = sunIcon

    val sunMoon: ImageVector get() = sunMoonIcon

    val tag: ImageVector get() = tagIcon

    val Tags: ImageVector get() = tagsIcon

    val tabletSmartphone: ImageVector get() = tabletSmartphoneIcon

    val tablet: ImageVector get() = tabletIcon

    val thumbsDown: ImageVector get() = thumbsDownIcon

    val thumbsUp: ImageVector get() = thumbsUpIcon

    val Ticket: ImageVector get() = ticketIcon

    val TicketPercent: ImageVector get() = ticketPercentIcon

    val trash: ImageVector get() = trashIcon

    val trash2: ImageVector get() = trash2Icon

    val triangleAlert: ImageVector get() = triangleAlertIcon

    val undo2: ImageVector get() = undo2Icon

    val unplug: ImageVector get() = unplugIcon

    val upload: ImageVector get() = uploadIcon

    val user: ImageVector get() = userIcon

    val userPlus: ImageVector get() = userPlusIcon

    val userRound: ImageVector get() = userRoundIcon

    val users: ImageVector get() = usersIcon

    val usersRound: ImageVector get() = usersRoundIcon

    val video: ImageVector get() = videoIcon

    val videoProjectFileBadge: ImageVector get() = videoProjectFileBadgeIcon

    val volume1: ImageVector get() = volume1Icon

    val volume2: ImageVector get() = volume2Icon

    val volumeX: ImageVector get() = volumeXIcon

    val wallet: ImageVector get() = walletIcon

    val WalletCards: ImageVector get() = walletCardsIcon

    val wandSparkles: ImageVector get() = wandSparklesIcon

    val wifiOff: ImageVector get() = wifiOffIcon

    val workflow: ImageVector get() = workflowIcon

    val Wrench: ImageVector get() = wrenchIcon

    /**
     * This single-letter name reads xIcon. That value is separate from circleXIcon, which circleX
     * reads, and from the close-style values behind ban and circleStop.
     */
    val x: ImageVector get() = xIcon

    val zap: ImageVector get() = zapIcon

    /**
     * From here on, the names describe features rather than shapes. The forwarding still follows
     * the same naming rule, so backgroundTaskActivity reads backgroundTaskActivityIcon.
     */
    val backgroundTaskActivity: ImageVector get() = backgroundTaskActivityIcon

    val backgroundTaskZap: ImageVector get() = backgroundTaskZapIcon

    val plugin: ImageVector get() = pluginIcon

    val pluginFilled: ImageVector get() = pluginFilledIcon

    val cloudFilled: ImageVector get() = cloudFilledIcon

    /**
     * cozShare reads cozShareIcon, a third value next to shareIcon and share2Icon. Callers choose
     * among them by name alone.
     */
    val cozShare: ImageVector get() = cozShareIcon

    /**
     * The prefix is spelled two ways among members: A2uiThinkingGhostOutline and
     * A2uiThinkingSparkleFilled start upper-case, while a2uiPlayFilled starts lower-case. All
     * three targets start with lower-case a2ui.
     */
    val A2uiThinkingGhostOutline: ImageVector get() = a2uiThinkingGhostOutlineIcon

    val A2uiThinkingSparkleFilled: ImageVector get() = a2uiThinkingSparkleFilledIcon

    val mobileMessageFilled: ImageVector get() = mobileMessageFilledIcon

    val mobileSkillFilled: ImageVector get() = mobileSkillFilledIcon

    val mobileFolderFilled: ImageVector get() = mobileFolderFilledIcon

    val mobileUserFilled: ImageVector get() = mobileUserFilledIcon

    val mobilePinFilled: ImageVector get() = mobilePinFilledIcon

    val textSelection: ImageVector get() = textSelectionIcon

    val settingsTickets: ImageVector get() = settingsTicketsIcon

    val CalendarFilled: ImageVector get() = calendarFilledIcon

    val scheduleRepeat: ImageVector get() = scheduleRepeatIcon

    val scheduleHourglass: ImageVector get() = scheduleHourglassIcon

    val pencilPaper: ImageVector get() = pencilPaperIcon

    val commerceStar: ImageVector get() = commerceStarIcon

    val commerceVip: ImageVector get() = commerceVipIcon

    val phoneFilled: ImageVector get() = phoneFilledIcon

    val userGuide: ImageVector get() = userGuideIcon

    val voiceInput: ImageVector get() = voiceInputIcon

    /**
     * This entry breaks the naming rule. Lowering the first letter and appending Icon would give
     * creditDiamondFillIcon, but the getter reads platformCreditDiamondFillIcon. A search for the
     * derived name will not find this target.
     */
    val CreditDiamondFill: ImageVector get() = platformCreditDiamondFillIcon

    val diamondFillBrown: ImageVector get() = diamondFillBrownIcon

    /**
     * starFilled reads starFilledIcon, separate from starIcon, starHalfIcon, starOffIcon and
     * starsIcon. Each star variant here is its own value.
     */
    val starFilled: ImageVector get() = starFilledIcon

    val markdownFile: ImageVector get() = markdownFileIcon

    val playFilled: ImageVector get() = playFilledIcon

    val clipboardList: ImageVector get() = clipboardListIcon

    val pauseFilled: ImageVector get() = pauseFilledIcon

    /**
     * a2uiPlayFilled reads a2uiPlayFilledIcon, separate from playFilledIcon, which playFilled
     * reads.
     */
    val a2uiPlayFilled: ImageVector get() = a2uiPlayFilledIcon

    val folderFilled: ImageVector get() = folderFilledIcon

    val organizationBuilding: ImageVector get() = organizationBuildingIcon

    val knowledge: ImageVector get() = knowledgeIcon

    val securityAuthorization: ImageVector get() = securityAuthorizationIcon

    val infoList: ImageVector get() = infoListIcon

    val sdk: ImageVector get() = sdkIcon

    val mcp: ImageVector get() = mcpIcon

    val favoriteFolder: ImageVector get() = favoriteFolderIcon

    val wechat: ImageVector get() = wechatIcon

    val cozImage: ImageVector get() = cozImageIcon

    val driveFolder: ImageVector get() = driveFolderIcon

    /**
     * From here through cozeBrandText, each getter reads a member of CozeProductIcons instead of a
     * bare top-level value. CozeProductIcons is not imported, so that name must resolve from this
     * package. A rename of one of its members has to be mirrored in the matching getter here.
     */
    val VideoRatio9By16: ImageVector get() = CozeProductIcons.VideoRatio9By16

    /**
     * The ratio members differ in case: VideoRatio9By16 starts upper-case, while videoRatio16By9,
     * videoRatio4By3 and videoRatio3By4 start lower-case. Their CozeProductIcons targets all start
     * upper-case.
     */
    val videoRatio16By9: ImageVector get() = CozeProductIcons.VideoRatio16By9

    val videoRatio4By3: ImageVector get() = CozeProductIcons.VideoRatio4By3

    val videoRatio3By4: ImageVector get() = CozeProductIcons.VideoRatio3By4

    /**
     * Here the case runs the other way: the lower-case cozAi reads CozeProductIcons.CozAi, and
     * micAi reads CozeProductIcons.MicAi.
     */
    val cozAi: ImageVector get() = CozeProductIcons.CozAi

    val micAi: ImageVector get() = CozeProductIcons.MicAi

    val listeningMessageQuestion: ImageVector get() = CozeProductIcons.ListeningMessageQuestion

    val listeningSummary: ImageVector get() = CozeProductIcons.ListeningSummary

    /**
     * volcanoBrandColor and volcanoBrandText read two separate members. The pair cozeBrandColor
     * and cozeBrandText below works the same way, and cozeLogo reads a third value of its own.
     */
    val volcanoBrandColor: ImageVector get() = CozeProductIcons.VolcanoBrandColor

    val volcanoBrandText: ImageVector get() = CozeProductIcons.VolcanoBrandText

    val cozeLogo: ImageVector get() = CozeProductIcons.CozeLogo

    val cozeBrandColor: ImageVector get() = CozeProductIcons.CozeBrandColor

    val cozeBrandText: ImageVector get() = CozeProductIcons.CozeBrandText

    /**
     * From here to the end, the getters return to top-level values named by the usual rule, as in
     * autoSetting reading autoSettingIcon.
     */
    val autoSetting: ImageVector get() = autoSettingIcon

    val book: ImageVector get() = bookIcon

    /**
     * chevronLeftLg reads chevronLeftLgIcon, a value separate from the chevronLeftIcon that
     * chevronLeft reads.
     */
    val chevronLeftLg: ImageVector get() = chevronLeftLgIcon

    val featurebox: ImageVector get() = featureboxIcon

    /**
     * filefill and imagefill keep a lower-case fill suffix in both member and target. They differ
     * from file and image, which read fileIcon and imageIcon.
     */
    val filefill: ImageVector get() = filefillIcon

    val graph: ImageVector get() = graphIcon

    val imagefill: ImageVector get() = imagefillIcon

    val skill: ImageVector get() = skillIcon

    /**
     * sparklesfill reads sparklesfillIcon, separate from sparklesIcon, sparkleIcon and
     * wandSparklesIcon. Only the lower-case fill suffix sets this member apart from sparkles.
     */
    val sparklesfill: ImageVector get() = sparklesfillIcon

    val threeCircles: ImageVector get() = threeCirclesIcon

    /**
     * userBold reads userBoldIcon, separate from userIcon, userRoundIcon and circleUserRoundIcon.
     * Like every member here, it recomputes nothing and only returns the target.
     */
    val userBold: ImageVector get() = userBoldIcon
}
