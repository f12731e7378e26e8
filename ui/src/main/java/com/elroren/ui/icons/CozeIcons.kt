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
     * The getter form matters. Writing `val CreditLinear = creditLinearIcon` would give each
     * member a field filled when the object is first initialized. That would read every referenced
     * value, and initialize every file that declares one, on the first touch of any member. With
     * getters, a value is read only when its own member is read.
     */
    val CreditLinear: ImageVector get() = creditLinearIcon

    val AlarmClockCheck: ImageVector get() = alarmClockCheckIcon

    val Activity: ImageVector get() = activityIcon

    val AlertCircle: ImageVector get() = alertCircleIcon

    val Archive: ImageVector get() = archiveIcon

    val AtSign: ImageVector get() = atSignIcon

    val Atom: ImageVector get() = atomIcon

    val ArrowDownUp: ImageVector get() = arrowDownUpIcon

    val ArrowLeft: ImageVector get() = arrowLeftIcon

    val ArrowLeftRight: ImageVector get() = arrowLeftRightIcon

    val ArrowRight: ImageVector get() = arrowRightIcon

    val ImageBroken: ImageVector get() = imageBrokenIcon

    val ArrowUp: ImageVector get() = arrowUpIcon

    val ArrowUpRight: ImageVector get() = arrowUpRightIcon

    val BadgeCheck: ImageVector get() = badgeCheckIcon

    val BadgeInfo: ImageVector get() = badgeInfoIcon

    val BadgeQuestionMark: ImageVector get() = badgeQuestionMarkIcon

    val Ban: ImageVector get() = banIcon

    val Bell: ImageVector get() = bellIcon

    val BellOff: ImageVector get() = bellOffIcon

    val BellRing: ImageVector get() = bellRingIcon

    val Bot: ImageVector get() = botIcon

    val Box: ImageVector get() = boxIcon

    val Boxes: ImageVector get() = boxesIcon

    val Blocks: ImageVector get() = blocksIcon

    val Brain: ImageVector get() = brainIcon

    val BookOpenText: ImageVector get() = bookOpenTextIcon

    val Calendar: ImageVector get() = calendarIcon

    val CalendarCheck: ImageVector get() = calendarCheckIcon

    val CalendarClock: ImageVector get() = calendarClockIcon

    val CalendarPlus: ImageVector get() = calendarPlusIcon

    val CalendarSearch: ImageVector get() = calendarSearchIcon

    val CalendarSync: ImageVector get() = calendarSyncIcon

    val CalendarX: ImageVector get() = calendarXIcon

    val Camera: ImageVector get() = cameraIcon

    val Check: ImageVector get() = checkIcon

    val ChevronDown: ImageVector get() = chevronDownIcon

    val ChevronFirst: ImageVector get() = chevronFirstIcon

    val ChevronLast: ImageVector get() = chevronLastIcon

    val ChevronLeft: ImageVector get() = chevronLeftIcon

    val ChevronRight: ImageVector get() = chevronRightIcon

    val ChevronUp: ImageVector get() = chevronUpIcon

    val ChevronsUp: ImageVector get() = chevronsUpIcon

    val ChevronsUpDown: ImageVector get() = chevronsUpDownIcon

    val Circle: ImageVector get() = circleIcon

    val CircleAlert: ImageVector get() = circleAlertIcon

    val CircleArrowUp: ImageVector get() = circleArrowUpIcon

    val CircleCheck: ImageVector get() = circleCheckIcon

    val CircleCheckBig: ImageVector get() = circleCheckBigIcon

    val CircleDollarSign: ImageVector get() = circleDollarSignIcon

    val CircleHelp: ImageVector get() = circleHelpIcon

    val CircleMinus: ImageVector get() = circleMinusIcon

    val CirclePlus: ImageVector get() = circlePlusIcon

    val CircleStop: ImageVector get() = circleStopIcon

    val CircleUserRound: ImageVector get() = circleUserRoundIcon

    val CircleX: ImageVector get() = circleXIcon

    val Clapperboard: ImageVector get() = clapperboardIcon

    val ClipboardCheck: ImageVector get() = clipboardCheckIcon

    /**
     * Clock, Clock3, Clock4 and Clock8 each read their own value. The digit is part of the name,
     * not a parameter, so there is no other clock variant to ask for.
     */
    val Clock: ImageVector get() = clockIcon

    val Clock3: ImageVector get() = clock3Icon

    val Clock4: ImageVector get() = clock4Icon

    val Clock8: ImageVector get() = clock8Icon

    val Cloud: ImageVector get() = cloudIcon

    val Code: ImageVector get() = codeIcon

    val CodeXml: ImageVector get() = codeXmlIcon

    val Coins: ImageVector get() = coinsIcon

    val Compass: ImageVector get() = compassIcon

    val Copy: ImageVector get() = copyIcon

    val Cpu: ImageVector get() = cpuIcon

    val Crown: ImageVector get() = crownIcon

    val CreditCard: ImageVector get() = creditCardIcon

    val Database: ImageVector get() = databaseIcon

    /**
     * Delete reads deleteIcon, which is separate from trashIcon and trash2Icon below. Changing one
     * of the three leaves the others as they are.
     */
    val Delete: ImageVector get() = deleteIcon

    val Disc: ImageVector get() = discIcon

    val Download: ImageVector get() = downloadIcon

    val Earth: ImageVector get() = earthIcon

    val Ellipsis: ImageVector get() = ellipsisIcon

    val EllipsisVertical: ImageVector get() = ellipsisVerticalIcon

    val Eraser: ImageVector get() = eraserIcon

    val ExternalLink: ImageVector get() = externalLinkIcon

    val Eye: ImageVector get() = eyeIcon

    val EyeOff: ImageVector get() = eyeOffIcon

    val File: ImageVector get() = fileIcon

    val FileUp: ImageVector get() = fileUpIcon

    val FileArchive: ImageVector get() = fileArchiveIcon

    val FileCode: ImageVector get() = fileCodeIcon

    val FileCodeCorner: ImageVector get() = fileCodeCornerIcon

    val FileImage: ImageVector get() = fileImageIcon

    val FileMusic: ImageVector get() = fileMusicIcon

    val FilePen: ImageVector get() = filePenIcon

    val FilePenLine: ImageVector get() = filePenLineIcon

    val FilePlay: ImageVector get() = filePlayIcon

    val FilePlus: ImageVector get() = filePlusIcon

    val FileSearch: ImageVector get() = fileSearchIcon

    val FileSpreadsheet: ImageVector get() = fileSpreadsheetIcon

    val FileText: ImageVector get() = fileTextIcon

    val FileVideo: ImageVector get() = fileVideoIcon

    val FileVideoCamera: ImageVector get() = fileVideoCameraIcon

    val FileX: ImageVector get() = fileXIcon

    val FastForward: ImageVector get() = fastForwardIcon

    val Flag: ImageVector get() = flagIcon

    val Flame: ImageVector get() = flameIcon

    val Flower: ImageVector get() = flowerIcon

    val Folder: ImageVector get() = folderIcon

    val FolderPlus: ImageVector get() = folderPlusIcon

    val FolderClosed: ImageVector get() = folderClosedIcon

    val FolderDown: ImageVector get() = folderDownIcon

    val FolderOpen: ImageVector get() = folderOpenIcon

    val FolderSearch: ImageVector get() = folderSearchIcon

    val Forward: ImageVector get() = forwardIcon

    val Frame: ImageVector get() = frameIcon

    val Frown: ImageVector get() = frownIcon

    val Funnel: ImageVector get() = funnelIcon

    val GalleryVerticalEnd: ImageVector get() = galleryVerticalEndIcon

    val Gem: ImageVector get() = gemIcon

    val Gift: ImageVector get() = giftIcon

    val GitBranch: ImageVector get() = gitBranchIcon

    val Globe: ImageVector get() = globeIcon

    val HardDrive: ImageVector get() = hardDriveIcon

    val Hand: ImageVector get() = handIcon

    val Heart: ImageVector get() = heartIcon

    val HeartHandshake: ImageVector get() = heartHandshakeIcon

    val History: ImageVector get() = historyIcon

    val House: ImageVector get() = houseIcon

    val Hourglass: ImageVector get() = hourglassIcon

    val Image: ImageVector get() = imageIcon

    val ImageOff: ImageVector
        get() = imageOffIcon

    val Images: ImageVector get() = imagesIcon

    val Inbox: ImageVector get() = inboxIcon

    /**
     * Info and InfoIcon below read two different values, infoIcon and infoIconIcon. They are not
     * aliases of each other.
     */
    val Info: ImageVector get() = infoIcon

    /**
     * The "IconIcon" source name is the usual "Icon" suffix added to the member name InfoIcon.
     * Keep that pairing when renaming, or the member points at infoIcon instead and silently
     * duplicates Info.
     */
    val InfoIcon: ImageVector get() = infoIconIcon

    val Joystick: ImageVector get() = joystickIcon

    val Keyboard: ImageVector get() = keyboardIcon

    val KeyRound: ImageVector get() = keyRoundIcon

    val Laptop: ImageVector get() = laptopIcon

    val LayoutTemplate: ImageVector get() = layoutTemplateIcon

    val Library: ImageVector get() = libraryIcon

    val LibraryBig: ImageVector get() = libraryBigIcon

    val Link: ImageVector get() = linkIcon

    val Link2: ImageVector get() = link2Icon

    val Lightbulb: ImageVector get() = lightbulbIcon

    val List: ImageVector get() = listIcon

    val ListChecks: ImageVector get() = listChecksIcon

    val ListTree: ImageVector get() = listTreeIcon

    val ListTodo: ImageVector get() = listTodoIcon

    /**
     * Loader, Loader2 and LoaderCircle read three distinct values. Swapping one for another
     * changes the drawing, not just the name.
     */
    val Loader: ImageVector get() = loaderIcon

    val Loader2: ImageVector get() = loader2Icon

    val LoaderCircle: ImageVector get() = loaderCircleIcon

    val Lock: ImageVector get() = lockIcon

    val LockOpen: ImageVector get() = lockOpenIcon

    val Mail: ImageVector get() = mailIcon

    val MailPlus: ImageVector get() = mailPlusIcon

    val MailX: ImageVector get() = mailXIcon

    val MapPin: ImageVector get() = mapPinIcon

    val Maximize: ImageVector get() = maximizeIcon

    val Megaphone: ImageVector get() = megaphoneIcon

    val Minimize: ImageVector get() = minimizeIcon

    val Menu: ImageVector get() = menuIcon

    val MessageCircle: ImageVector get() = messageCircleIcon

    val MessageCirclePlus: ImageVector get() = messageCirclePlusIcon

    val MessageSquare: ImageVector get() = messageSquareIcon

    val MessageSquareQuote: ImageVector get() = messageSquareQuoteIcon

    val MessageSquareText: ImageVector get() = messageSquareTextIcon

    val MessagesSquare: ImageVector get() = messagesSquareIcon

    /**
     * Minimize2 reads its own value, minimize2Icon, not minimizeIcon. It is declared apart from
     * Minimize, so search by exact name when tracing either.
     */
    val Minimize2: ImageVector get() = minimize2Icon

    val Mic: ImageVector get() = micIcon

    val Monitor: ImageVector get() = monitorIcon

    val MonitorSmartphone: ImageVector get() = monitorSmartphoneIcon

    val Moon: ImageVector get() = moonIcon

    val MoreHorizontal: ImageVector get() = moreHorizontalIcon

    val Move: ImageVector get() = moveIcon

    val Music: ImageVector get() = musicIcon

    val Package: ImageVector get() = packageIcon

    val Package2: ImageVector get() = package2Icon

    val PackageOpen: ImageVector get() = packageOpenIcon

    val Paintbrush: ImageVector get() = paintbrushIcon

    val PaintbrushVertical: ImageVector get() = paintbrushVerticalIcon

    val Paperclip: ImageVector get() = paperclipIcon

    val Pause: ImageVector get() = pauseIcon

    val PenTool: ImageVector get() = penToolIcon

    val PencilLine: ImageVector get() = pencilLineIcon

    val Phone: ImageVector get() = phoneIcon

    val PictureInPicture2: ImageVector get() = pictureInPicture2Icon

    val Pin: ImageVector get() = pinIcon

    val PinOff: ImageVector get() = pinOffIcon

    val Play: ImageVector get() = playIcon

    val Plug: ImageVector get() = plugIcon

    val Plus: ImageVector get() = plusIcon

    val Podcast: ImageVector get() = podcastIcon

    val Printer: ImageVector get() = printerIcon

    val Presentation: ImageVector get() = presentationIcon

    val Puzzle: ImageVector get() = puzzleIcon

    val QrCode: ImageVector get() = qrCodeIcon

    val Quote: ImageVector get() = quoteIcon

    val Receipt: ImageVector get() = receiptIcon

    val RefreshCcw: ImageVector get() = refreshCcwIcon

    val RefreshCcwDot: ImageVector get() = refreshCcwDotIcon

    val RefreshCw: ImageVector get() = refreshCwIcon

    val Rocket: ImageVector get() = rocketIcon

    val Rose: ImageVector get() = roseIcon

    val Rewind: ImageVector get() = rewindIcon

    val RotateCcw: ImageVector get() = rotateCcwIcon

    val Save: ImageVector get() = saveIcon

    val Scroll: ImageVector get() = scrollIcon

    val Search: ImageVector get() = searchIcon

    val SearchCode: ImageVector get() = searchCodeIcon

    val SendHorizonal: ImageVector get() = sendHorizonalIcon

    val Settings: ImageVector get() = settingsIcon

    val Settings2: ImageVector get() = settings2Icon

    val Share: ImageVector get() = shareIcon

    val Share2: ImageVector get() = share2Icon

    val ShoppingBag: ImageVector get() = shoppingBagIcon

    val ShoppingCart: ImageVector get() = shoppingCartIcon

    val Sheet: ImageVector get() = sheetIcon

    val Shield: ImageVector get() = shieldIcon

    val ShieldAlert: ImageVector get() = shieldAlertIcon

    val ShieldCheck: ImageVector get() = shieldCheckIcon

    val ShieldOff: ImageVector get() = shieldOffIcon

    val Siren: ImageVector get() = sirenIcon

    val SkipBack: ImageVector get() = skipBackIcon

    val SkipForward: ImageVector get() = skipForwardIcon

    val Slash: ImageVector get() = slashIcon

    val Smartphone: ImageVector get() = smartphoneIcon

    val SmilePlus: ImageVector get() = smilePlusIcon

    val Sparkle: ImageVector get() = sparkleIcon

    val Sparkles: ImageVector get() = sparklesIcon

    val Square: ImageVector get() = squareIcon

    val SquareDashedBottomCode: ImageVector get() = squareDashedBottomCodeIcon

    val SquareMousePointer: ImageVector get() = squareMousePointerIcon

    val SquarePlay: ImageVector get() = squarePlayIcon

    val SquareTerminal: ImageVector get() = squareTerminalIcon

    val Star: ImageVector get() = starIcon

    val StarHalf: ImageVector get() = starHalfIcon

    val StarOff: ImageVector get() = starOffIcon

    val Stars: ImageVector get() = starsIcon

    val Sun: ImageVector get() = sunIcon

    val SunMoon: ImageVector get() = sunMoonIcon

    val Tag: ImageVector get() = tagIcon

    val Tags: ImageVector get() = tagsIcon

    val TabletSmartphone: ImageVector get() = tabletSmartphoneIcon

    val Tablet: ImageVector get() = tabletIcon

    val ThumbsDown: ImageVector get() = thumbsDownIcon

    val ThumbsUp: ImageVector get() = thumbsUpIcon

    val Ticket: ImageVector get() = ticketIcon

    val TicketPercent: ImageVector get() = ticketPercentIcon

    val Trash: ImageVector get() = trashIcon

    val Trash2: ImageVector get() = trash2Icon

    val TriangleAlert: ImageVector get() = triangleAlertIcon

    val Undo2: ImageVector get() = undo2Icon

    val Unplug: ImageVector get() = unplugIcon

    val Upload: ImageVector get() = uploadIcon

    val User: ImageVector get() = userIcon

    val UserPlus: ImageVector get() = userPlusIcon

    val UserRound: ImageVector get() = userRoundIcon

    val Users: ImageVector get() = usersIcon

    val UsersRound: ImageVector get() = usersRoundIcon

    val Video: ImageVector get() = videoIcon

    val VideoProjectFileBadge: ImageVector get() = videoProjectFileBadgeIcon

    val Volume1: ImageVector get() = volume1Icon

    val Volume2: ImageVector get() = volume2Icon

    val VolumeX: ImageVector get() = volumeXIcon

    val Wallet: ImageVector get() = walletIcon

    val WalletCards: ImageVector get() = walletCardsIcon

    val WandSparkles: ImageVector get() = wandSparklesIcon

    val WifiOff: ImageVector get() = wifiOffIcon

    val Workflow: ImageVector get() = workflowIcon

    val Wrench: ImageVector get() = wrenchIcon

    val X: ImageVector get() = xIcon

    val Zap: ImageVector get() = zapIcon

    val BackgroundTaskActivity: ImageVector get() = backgroundTaskActivityIcon

    val BackgroundTaskZap: ImageVector get() = backgroundTaskZapIcon

    val Plugin: ImageVector get() = pluginIcon

    val PluginFilled: ImageVector get() = pluginFilledIcon

    val CloudFilled: ImageVector get() = cloudFilledIcon

    val CozShare: ImageVector get() = cozShareIcon

    val A2uiThinkingGhostOutline: ImageVector get() = a2uiThinkingGhostOutlineIcon

    val A2uiThinkingSparkleFilled: ImageVector get() = a2uiThinkingSparkleFilledIcon

    val MobileMessageFilled: ImageVector get() = mobileMessageFilledIcon

    val MobileSkillFilled: ImageVector get() = mobileSkillFilledIcon

    val MobileFolderFilled: ImageVector get() = mobileFolderFilledIcon

    val MobileUserFilled: ImageVector get() = mobileUserFilledIcon

    val MobilePinFilled: ImageVector get() = mobilePinFilledIcon

    val TextSelection: ImageVector get() = textSelectionIcon

    val SettingsTickets: ImageVector get() = settingsTicketsIcon

    val CalendarFilled: ImageVector get() = calendarFilledIcon

    val ScheduleRepeat: ImageVector get() = scheduleRepeatIcon

    val ScheduleHourglass: ImageVector get() = scheduleHourglassIcon

    val PencilPaper: ImageVector get() = pencilPaperIcon

    val CommerceStar: ImageVector get() = commerceStarIcon

    val CommerceVip: ImageVector get() = commerceVipIcon

    val PhoneFilled: ImageVector get() = phoneFilledIcon

    val UserGuide: ImageVector get() = userGuideIcon

    val VoiceInput: ImageVector get() = voiceInputIcon

    /**
     * This member's name does not follow the pattern used everywhere else. Its source is
     * platformCreditDiamondFillIcon, with an extra prefix, so a search for creditDiamondFillIcon
     * finds nothing.
     */
    val CreditDiamondFill: ImageVector get() = platformCreditDiamondFillIcon

    val DiamondFillBrown: ImageVector get() = diamondFillBrownIcon

    val StarFilled: ImageVector get() = starFilledIcon

    val MarkdownFile: ImageVector get() = markdownFileIcon

    val PlayFilled: ImageVector get() = playFilledIcon

    val ClipboardList: ImageVector get() = clipboardListIcon

    val PauseFilled: ImageVector get() = pauseFilledIcon

    val A2uiPlayFilled: ImageVector get() = a2uiPlayFilledIcon

    val FolderFilled: ImageVector get() = folderFilledIcon

    val OrganizationBuilding: ImageVector get() = organizationBuildingIcon

    val Knowledge: ImageVector get() = knowledgeIcon

    val SecurityAuthorization: ImageVector get() = securityAuthorizationIcon

    val InfoList: ImageVector get() = infoListIcon

    val Sdk: ImageVector get() = sdkIcon

    val Mcp: ImageVector get() = mcpIcon

    val FavoriteFolder: ImageVector get() = favoriteFolderIcon

    val Wechat: ImageVector get() = wechatIcon

    val CozImage: ImageVector get() = cozImageIcon

    val DriveFolder: ImageVector get() = driveFolderIcon

    /**
     * From here on, members forward to CozeProductIcons instead of a top-level value.
     * CozeIcons.VideoRatio9By16 returns whatever CozeProductIcons.VideoRatio9By16 returns at the
     * time of the read. Change these icons in CozeProductIcons, since nothing is stored here. Both
     * objects expose the same names, so callers can use either one.
     */
    val VideoRatio9By16: ImageVector get() = CozeProductIcons.VideoRatio9By16

    val VideoRatio16By9: ImageVector get() = CozeProductIcons.VideoRatio16By9

    val VideoRatio4By3: ImageVector get() = CozeProductIcons.VideoRatio4By3

    val VideoRatio3By4: ImageVector get() = CozeProductIcons.VideoRatio3By4

    /**
     * CozAi and the brand members below also forward to CozeProductIcons. Reading one of them
     * touches that object, which initializes it on first use, while the earlier members never do.
     */
    val CozAi: ImageVector get() = CozeProductIcons.CozAi

    val MicAi: ImageVector get() = CozeProductIcons.MicAi

    val ListeningMessageQuestion: ImageVector get() = CozeProductIcons.ListeningMessageQuestion

    val ListeningSummary: ImageVector get() = CozeProductIcons.ListeningSummary

    val VolcanoBrandColor: ImageVector get() = CozeProductIcons.VolcanoBrandColor

    val VolcanoBrandText: ImageVector get() = CozeProductIcons.VolcanoBrandText

    val CozeLogo: ImageVector get() = CozeProductIcons.CozeLogo

    val CozeBrandColor: ImageVector get() = CozeProductIcons.CozeBrandColor

    /**
     * The last forwarding member. Any member added below should either forward the same way or
     * read a top-level value like the members above. It should not use an initializer, which would
     * bring back eager reading for that one member.
     */
    val CozeBrandText: ImageVector get() = CozeProductIcons.CozeBrandText
}
