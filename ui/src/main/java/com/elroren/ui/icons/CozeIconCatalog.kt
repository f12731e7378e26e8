/*
 * Builds a fixed set of named CozeIcon values, one per public property, each made by passing a
 * kebab-case name string to icon, then gathers them into the string-keyed map all so callers can
 * find an icon by name at runtime. The only control flow is object initialization: the first
 * access to CozeIconCatalog runs the property initializers top to bottom, so each icon call
 * happens once and every later read returns the stored value. Callers either use a property
 * directly or look one up through all by its PascalCase key. Several properties pass the same name
 * string, so different keys can lead to icons built from one name.
 */
package com.elroren.ui.icons

/**
 * As a Kotlin object this is created on first access through JVM class initialization, which runs
 * once and makes other threads wait until it finishes. If any icon call below throws, the whole
 * object fails to initialize: the first access gets ExceptionInInitializerError and later accesses
 * get NoClassDefFoundError, so no icon here, including ones whose own call would succeed, can be
 * read.
 */
public object CozeIconCatalog {
    /**
     * AlarmClockCheck is declared before Activity, while all lists Activity first. Declaration
     * order only decides when each icon call runs. The iteration order of all comes from its own
     * listing, so reordering these properties changes nothing a caller of all can see.
     */
    public val AlarmClockCheck: CozeIcon = icon("alarm-clock-check")
    public val Activity: CozeIcon = icon("activity")
    /**
     * AlertCircle and CircleAlert both pass "circle-alert". Whether the two properties hold the
     * same CozeIcon instance or two equal ones depends on icon, so compare them by whatever
     * equality CozeIcon defines rather than by reference.
     */
    public val AlertCircle: CozeIcon = icon("circle-alert")
    public val Archive: CozeIcon = icon("archive")
    public val AtSign: CozeIcon = icon("at-sign")
    public val Atom: CozeIcon = icon("atom")
    public val ArrowDownUp: CozeIcon = icon("arrow-down-up")
    public val ArrowLeft: CozeIcon = icon("arrow-left")
    public val ArrowLeftRight: CozeIcon = icon("arrow-left-right")
    public val ArrowRight: CozeIcon = icon("arrow-right")
    public val ArrowUp: CozeIcon = icon("arrow-up")
    public val ArrowUpRight: CozeIcon = icon("arrow-up-right")
    public val BadgeCheck: CozeIcon = icon("badge-check")
    public val BadgeInfo: CozeIcon = icon("badge-info")
    /**
     * The property name and the string argument are separate. The name becomes the key callers use
     * in all, and the string picks the icon, so renaming a property breaks lookups by the old key
     * even when the string is left unchanged.
     */
    public val BadgeQuestionMark: CozeIcon = icon("badge-question-mark")
    public val Ban: CozeIcon = icon("ban")
    public val Bell: CozeIcon = icon("bell")
    public val BellOff: CozeIcon = icon("bell-off")
    public val BellRing: CozeIcon = icon("bell-ring")
    public val Bot: CozeIcon = icon("bot")
    public val Box: CozeIcon = icon("box")
    public val Boxes: CozeIcon = icon("boxes")
    public val Blocks: CozeIcon = icon("blocks")
    public val Brain: CozeIcon = icon("brain")
    public val BookOpenText: CozeIcon = icon("book-open-text")
    public val Calendar: CozeIcon = icon("calendar")
    public val CalendarCheck: CozeIcon = icon("calendar-check")
    public val CalendarClock: CozeIcon = icon("calendar-clock")
    public val CalendarPlus: CozeIcon = icon("calendar-plus")
    public val CalendarSearch: CozeIcon = icon("calendar-search")
    public val CalendarSync: CozeIcon = icon("calendar-sync")
    public val CalendarX: CozeIcon = icon("calendar-x")
    public val Camera: CozeIcon = icon("camera")
    public val Check: CozeIcon = icon("check")
    public val ChevronDown: CozeIcon = icon("chevron-down")
    public val ChevronFirst: CozeIcon = icon("chevron-first")
    public val ChevronLast: CozeIcon = icon("chevron-last")
    public val ChevronLeft: CozeIcon = icon("chevron-left")
    public val ChevronRight: CozeIcon = icon("chevron-right")
    public val ChevronUp: CozeIcon = icon("chevron-up")
    /**
     * ChevronsUp ("chevrons-up") and ChevronUp ("chevron-up") differ by one letter in both the key
     * and the string. They are distinct entries and must not be merged.
     */
    public val ChevronsUp: CozeIcon = icon("chevrons-up")
    public val ChevronsUpDown: CozeIcon = icon("chevrons-up-down")
    public val Circle: CozeIcon = icon("circle")
    /**
     * Same argument as AlertCircle above. Both keys stay in all, so a lookup of either
     * "AlertCircle" or "CircleAlert" yields an icon built from "circle-alert".
     */
    public val CircleAlert: CozeIcon = icon("circle-alert")
    public val CircleArrowUp: CozeIcon = icon("circle-arrow-up")
    public val CircleCheck: CozeIcon = icon("circle-check")
    public val CircleCheckBig: CozeIcon = icon("circle-check-big")
    public val CircleDollarSign: CozeIcon = icon("circle-dollar-sign")
    /**
     * Here the key and the string diverge: the key is CircleHelp but the argument is
     * "circle-question-mark". all["CircleHelp"] therefore gives the question-mark circle, and
     * there is no "CircleQuestionMark" key.
     */
    public val CircleHelp: CozeIcon = icon("circle-question-mark")
    public val CircleMinus: CozeIcon = icon("circle-minus")
    public val CirclePlus: CozeIcon = icon("circle-plus")
    public val CircleStop: CozeIcon = icon("circle-stop")
    public val CircleUserRound: CozeIcon = icon("circle-user-round")
    public val CircleX: CozeIcon = icon("circle-x")
    public val Clapperboard: CozeIcon = icon("clapperboard")
    public val ClipboardCheck: CozeIcon = icon("clipboard-check")
    public val ClipboardList: CozeIcon = icon("clipboard-list")
    public val Clock: CozeIcon = icon("clock")
    /**
     * Numbered variants keep the digit as its own hyphen-separated segment in the string
     * ("clock-3") but run it into the property name (Clock3). Clock3, Clock4 and Clock8 are
     * separate entries from the plain Clock.
     */
    public val Clock3: CozeIcon = icon("clock-3")
    public val Clock4: CozeIcon = icon("clock-4")
    public val Clock8: CozeIcon = icon("clock-8")
    public val Cloud: CozeIcon = icon("cloud")
    public val Code: CozeIcon = icon("code")
    public val CodeXml: CozeIcon = icon("code-xml")
    public val Coins: CozeIcon = icon("coins")
    public val Compass: CozeIcon = icon("compass")
    public val Copy: CozeIcon = icon("copy")
    public val Cpu: CozeIcon = icon("cpu")
    public val Crown: CozeIcon = icon("crown")
    public val CreditCard: CozeIcon = icon("credit-card")
    public val Database: CozeIcon = icon("database")
    public val Delete: CozeIcon = icon("delete")
    public val Disc: CozeIcon = icon("disc")
    public val Download: CozeIcon = icon("download")
    public val Earth: CozeIcon = icon("earth")
    /**
     * Ellipsis and MoreHorizontal pass the same "ellipsis" string. EllipsisVertical uses a
     * different string and is not a rotation of this entry.
     */
    public val Ellipsis: CozeIcon = icon("ellipsis")
    public val EllipsisVertical: CozeIcon = icon("ellipsis-vertical")
    public val Eraser: CozeIcon = icon("eraser")
    public val ExternalLink: CozeIcon = icon("external-link")
    public val Eye: CozeIcon = icon("eye")
    public val EyeOff: CozeIcon = icon("eye-off")
    public val File: CozeIcon = icon("file")
    public val FileUp: CozeIcon = icon("file-up")
    public val FileArchive: CozeIcon = icon("file-archive")
    public val FileCode: CozeIcon = icon("file-code")
    public val FileCodeCorner: CozeIcon = icon("file-code-corner")
    public val FileImage: CozeIcon = icon("file-image")
    public val FileMusic: CozeIcon = icon("file-music")
    public val FilePen: CozeIcon = icon("file-pen")
    public val FilePenLine: CozeIcon = icon("file-pen-line")
    public val FilePlay: CozeIcon = icon("file-play")
    public val FilePlus: CozeIcon = icon("file-plus")
    public val FileSearch: CozeIcon = icon("file-search")
    public val FileSpreadsheet: CozeIcon = icon("file-spreadsheet")
    public val FileText: CozeIcon = icon("file-text")
    /**
     * FileVideo and FileVideoCamera both call icon with "file-video-camera", so two keys in all
     * reach icons built from one name string. Changing the string on one of them leaves the other
     * unchanged.
     */
    public val FileVideo: CozeIcon = icon("file-video-camera")
    public val FileVideoCamera: CozeIcon = icon("file-video-camera")
    public val FileX: CozeIcon = icon("file-x")
    public val FastForward: CozeIcon = icon("fast-forward")
    public val Flag: CozeIcon = icon("flag")
    public val Flame: CozeIcon = icon("flame")
    public val Flower: CozeIcon = icon("flower")
    public val Folder: CozeIcon = icon("folder")
    public val FolderPlus: CozeIcon = icon("folder-plus")
    public val FolderClosed: CozeIcon = icon("folder-closed")
    public val FolderDown: CozeIcon = icon("folder-down")
    public val FolderOpen: CozeIcon = icon("folder-open")
    public val FolderSearch: CozeIcon = icon("folder-search")
    public val Forward: CozeIcon = icon("forward")
    public val Frame: CozeIcon = icon("frame")
    public val Frown: CozeIcon = icon("frown")
    public val Funnel: CozeIcon = icon("funnel")
    /**
     * GalleryVerticalEnd is declared between Funnel and Gem but placed after Hourglass in all.
     * Code that iterates all meets it there, not in the order of these declarations.
     */
    public val GalleryVerticalEnd: CozeIcon = icon("gallery-vertical-end")
    public val Gem: CozeIcon = icon("gem")
    public val Gift: CozeIcon = icon("gift")
    public val GitBranch: CozeIcon = icon("git-branch")
    public val Globe: CozeIcon = icon("globe")
    public val HardDrive: CozeIcon = icon("hard-drive")
    public val Hand: CozeIcon = icon("hand")
    public val Heart: CozeIcon = icon("heart")
    public val HeartHandshake: CozeIcon = icon("heart-handshake")
    public val History: CozeIcon = icon("history")
    public val House: CozeIcon = icon("house")
    public val Hourglass: CozeIcon = icon("hourglass")
    public val Image: CozeIcon = icon("image")
    public val ImageOff: CozeIcon = icon("image-off")
    public val Images: CozeIcon = icon("images")
    public val Inbox: CozeIcon = icon("inbox")
    public val Info: CozeIcon = icon("info")
    /**
     * InfoIcon repeats Info's "info" argument under a second key, so all["Info"] and
     * all["InfoIcon"] both resolve to icons built from "info".
     */
    public val InfoIcon: CozeIcon = icon("info")
    public val Joystick: CozeIcon = icon("joystick")
    public val Keyboard: CozeIcon = icon("keyboard")
    public val KeyRound: CozeIcon = icon("key-round")
    public val Laptop: CozeIcon = icon("laptop")
    public val LayoutTemplate: CozeIcon = icon("layout-template")
    public val Library: CozeIcon = icon("library")
    public val LibraryBig: CozeIcon = icon("library-big")
    public val Link: CozeIcon = icon("link")
    public val Link2: CozeIcon = icon("link-2")
    public val Lightbulb: CozeIcon = icon("lightbulb")
    public val List: CozeIcon = icon("list")
    public val ListChecks: CozeIcon = icon("list-checks")
    public val ListTree: CozeIcon = icon("list-tree")
    public val ListTodo: CozeIcon = icon("list-todo")
    public val Loader: CozeIcon = icon("loader")
    /**
     * Loader2 passes "loader-circle", the same string as LoaderCircle, not "loader". all["Loader"]
     * and all["Loader2"] therefore come from different name strings, while all["Loader2"] and
     * all["LoaderCircle"] share one.
     */
    public val Loader2: CozeIcon = icon("loader-circle")
    public val LoaderCircle: CozeIcon = icon("loader-circle")
    public val Lock: CozeIcon = icon("lock")
    public val LockOpen: CozeIcon = icon("lock-open")
    public val Mail: CozeIcon = icon("mail")
    public val MailPlus: CozeIcon = icon("mail-plus")
    public val MailX: CozeIcon = icon("mail-x")
    public val MapPin: CozeIcon = icon("map-pin")
    public val Maximize: CozeIcon = icon("maximize")
    public val Megaphone: CozeIcon = icon("megaphone")
    public val Minimize: CozeIcon = icon("minimize")
    public val Menu: CozeIcon = icon("menu")
    public val MessageCircle: CozeIcon = icon("message-circle")
    public val MessageCirclePlus: CozeIcon = icon("message-circle-plus")
    public val MessageSquare: CozeIcon = icon("message-square")
    public val MessageSquareQuote: CozeIcon = icon("message-square-quote")
    public val MessageSquareText: CozeIcon = icon("message-square-text")
    public val MessagesSquare: CozeIcon = icon("messages-square")
    /**
     * Minimize2 is declared apart from Minimize, and the two use different strings ("minimize-2"
     * and "minimize"). Position in this list has no effect on lookup.
     */
    public val Minimize2: CozeIcon = icon("minimize-2")
    public val Mic: CozeIcon = icon("mic")
    public val Monitor: CozeIcon = icon("monitor")
    public val MonitorSmartphone: CozeIcon = icon("monitor-smartphone")
    public val Moon: CozeIcon = icon("moon")
    /**
     * MoreHorizontal is a second key for the "ellipsis" string used by Ellipsis above.
     */
    public val MoreHorizontal: CozeIcon = icon("ellipsis")
    public val Move: CozeIcon = icon("move")
    public val Music: CozeIcon = icon("music")
    public val Package: CozeIcon = icon("package")
    public val Package2: CozeIcon = icon("package-2")
    public val PackageOpen: CozeIcon = icon("package-open")
    public val Paintbrush: CozeIcon = icon("paintbrush")
    public val PaintbrushVertical: CozeIcon = icon("paintbrush-vertical")
    public val Paperclip: CozeIcon = icon("paperclip")
    public val Pause: CozeIcon = icon("pause")
    public val PenTool: CozeIcon = icon("pen-tool")
    public val PencilLine: CozeIcon = icon("pencil-line")
    public val Phone: CozeIcon = icon("phone")
    public val PictureInPicture2: CozeIcon = icon("picture-in-picture-2")
    public val Pin: CozeIcon = icon("pin")
    public val PinOff: CozeIcon = icon("pin-off")
    public val Play: CozeIcon = icon("play")
    public val Plug: CozeIcon = icon("plug")
    public val Plus: CozeIcon = icon("plus")
    public val Podcast: CozeIcon = icon("podcast")
    public val Printer: CozeIcon = icon("printer")
    public val Presentation: CozeIcon = icon("presentation")
    public val Puzzle: CozeIcon = icon("puzzle")
    public val QrCode: CozeIcon = icon("qr-code")
    public val Quote: CozeIcon = icon("quote")
    /**
     * The key Receipt maps to the string "receipt-text". There is no separate entry for a plain
     * "receipt" string, so this is the only receipt icon a caller can reach.
     */
    public val Receipt: CozeIcon = icon("receipt-text")
    public val RefreshCcw: CozeIcon = icon("refresh-ccw")
    public val RefreshCcwDot: CozeIcon = icon("refresh-ccw-dot")
    public val RefreshCw: CozeIcon = icon("refresh-cw")
    public val Rocket: CozeIcon = icon("rocket")
    public val Rose: CozeIcon = icon("rose")
    public val Rewind: CozeIcon = icon("rewind")
    public val RotateCcw: CozeIcon = icon("rotate-ccw")
    public val Save: CozeIcon = icon("save")
    public val Scroll: CozeIcon = icon("scroll")
    public val Search: CozeIcon = icon("search")
    public val SearchCode: CozeIcon = icon("search-code")
    /**
     * The property and its key in all are spelled SendHorizonal, while the argument is
     * "send-horizontal". Lookups must use the key spelling exactly, because keys in all are
     * matched character for character.
     */
    public val SendHorizonal: CozeIcon = icon("send-horizontal")
    public val Settings: CozeIcon = icon("settings")
    public val Settings2: CozeIcon = icon("settings-2")
    public val Share: CozeIcon = icon("share")
    public val Share2: CozeIcon = icon("share-2")
    public val ShoppingBag: CozeIcon = icon("shopping-bag")
    public val ShoppingCart: CozeIcon = icon("shopping-cart")
    public val Sheet: CozeIcon = icon("sheet")
    public val Shield: CozeIcon = icon("shield")
    public val ShieldAlert: CozeIcon = icon("shield-alert")
    public val ShieldCheck: CozeIcon = icon("shield-check")
    public val ShieldOff: CozeIcon = icon("shield-off")
    public val Siren: CozeIcon = icon("siren")
    public val SkipBack: CozeIcon = icon("skip-back")
    public val SkipForward: CozeIcon = icon("skip-forward")
    public val Slash: CozeIcon = icon("slash")
    public val Smartphone: CozeIcon = icon("smartphone")
    public val SmilePlus: CozeIcon = icon("smile-plus")
    public val Sparkle: CozeIcon = icon("sparkle")
    public val Sparkles: CozeIcon = icon("sparkles")
    public val Square: CozeIcon = icon("square")
    public val SquareDashedBottomCode: CozeIcon = icon("square-dashed-bottom-code")
    public val SquareMousePointer: CozeIcon = icon("square-mouse-pointer")
    public val SquarePlay: CozeIcon = icon("square-play")
    public val SquareTerminal: CozeIcon = icon("square-terminal")
    public val Star: CozeIcon = icon("star")
    public val StarHalf: CozeIcon = icon("star-half")
    public val StarOff: CozeIcon = icon("star-off")
    /**
     * Stars passes "sparkles", the same string as Sparkles. Sparkle, with no s, is a separate
     * entry using "sparkle".
     */
    public val Stars: CozeIcon = icon("sparkles")
    public val Sun: CozeIcon = icon("sun")
    public val SunMoon: CozeIcon = icon("sun-moon")
    public val Tag: CozeIcon = icon("tag")
    public val Tags: CozeIcon = icon("tags")
    public val TabletSmartphone: CozeIcon = icon("tablet-smartphone")
    public val Tablet: CozeIcon = icon("tablet")
    public val ThumbsDown: CozeIcon = icon("thumbs-down")
    public val ThumbsUp: CozeIcon = icon("thumbs-up")
    public val Ticket: CozeIcon = icon("ticket")
    public val TicketPercent: CozeIcon = icon("ticket-percent")
    public val Trash: CozeIcon = icon("trash")
    public val Trash2: CozeIcon = icon("trash-2")
    public val TriangleAlert: CozeIcon = icon("triangle-alert")
    public val Undo2: CozeIcon = icon("undo-2")
    public val Unplug: CozeIcon = icon("unplug")
    public val Upload: CozeIcon = icon("upload")
    public val User: CozeIcon = icon("user")
    public val UserPlus: CozeIcon = icon("user-plus")
    public val UserRound: CozeIcon = icon("user-round")
    public val Users: CozeIcon = icon("users")
    public val UsersRound: CozeIcon = icon("users-round")
    public val Video: CozeIcon = icon("video")
    /**
     * VideoProjectFileBadge passes "clapperboard", the same string as Clapperboard, so the two
     * keys lead to icons from one name string.
     */
    public val VideoProjectFileBadge: CozeIcon = icon("clapperboard")
    public val Volume1: CozeIcon = icon("volume-1")
    public val Volume2: CozeIcon = icon("volume-2")
    public val VolumeX: CozeIcon = icon("volume-x")
    public val Wallet: CozeIcon = icon("wallet")
    public val WalletCards: CozeIcon = icon("wallet-cards")
    public val WandSparkles: CozeIcon = icon("wand-sparkles")
    public val WifiOff: CozeIcon = icon("wifi-off")
    public val Workflow: CozeIcon = icon("workflow")
    public val Wrench: CozeIcon = icon("wrench")
    public val X: CozeIcon = icon("x")
    /**
     * Zap is the last property initializer before all. A new icon property must be declared above
     * all, because the map reads these properties while the object is still initializing.
     */
    public val Zap: CozeIcon = icon("zap")

    /**
     * all must stay below every property it references. Kotlin runs object initializers in textual
     * order, and reading a property whose initializer has not run yet yields null despite the
     * non-null type, which would put null values into the map. mapOf keeps the insertion order of
     * the pairs and, if a key is listed twice, silently keeps the later value. Lookups are exact
     * and case-sensitive: all["zap"] returns null, all["Zap"] returns Zap, and getValue throws
     * NoSuchElementException on a missing key. A property that is declared but has no entry here
     * can be used in code but not found by name.
     */
    public val all: Map<String, CozeIcon> = mapOf(
        "Activity" to Activity,
        "AlarmClockCheck" to AlarmClockCheck,
        "AlertCircle" to AlertCircle,
        "Archive" to Archive,
        "ArrowDownUp" to ArrowDownUp,
        "ArrowLeft" to ArrowLeft,
        "ArrowLeftRight" to ArrowLeftRight,
        "ArrowRight" to ArrowRight,
        "ArrowUp" to ArrowUp,
        "ArrowUpRight" to ArrowUpRight,
        "AtSign" to AtSign,
        "Atom" to Atom,
        "BadgeCheck" to BadgeCheck,
        "BadgeInfo" to BadgeInfo,
        "BadgeQuestionMark" to BadgeQuestionMark,
        "Ban" to Ban,
        "Bell" to Bell,
        "BellOff" to BellOff,
        "BellRing" to BellRing,
        "Bot" to Bot,
        "Box" to Box,
        "Boxes" to Boxes,
        "Blocks" to Blocks,
        "BookOpenText" to BookOpenText,
        "Brain" to Brain,
        "Calendar" to Calendar,
        "CalendarCheck" to CalendarCheck,
        "CalendarClock" to CalendarClock,
        "CalendarPlus" to CalendarPlus,
        "CalendarSearch" to CalendarSearch,
        "CalendarSync" to CalendarSync,
        "CalendarX" to CalendarX,
        "Camera" to Camera,
        "Check" to Check,
        "ChevronDown" to ChevronDown,
        "ChevronFirst" to ChevronFirst,
        "ChevronLast" to ChevronLast,
        "ChevronLeft" to ChevronLeft,
        "ChevronRight" to ChevronRight,
        "ChevronUp" to ChevronUp,
        "ChevronsUp" to ChevronsUp,
        "ChevronsUpDown" to ChevronsUpDown,
        "Circle" to Circle,
        "CircleAlert" to CircleAlert,
        "CircleArrowUp" to CircleArrowUp,
        "CircleCheck" to CircleCheck,
        "CircleCheckBig" to CircleCheckBig,
        "CircleDollarSign" to CircleDollarSign,
        "CircleHelp" to CircleHelp,
        "CircleMinus" to CircleMinus,
        "CirclePlus" to CirclePlus,
        "CircleStop" to CircleStop,
        "CircleUserRound" to CircleUserRound,
        "CircleX" to CircleX,
        "Clapperboard" to Clapperboard,
        "ClipboardCheck" to ClipboardCheck,
        "ClipboardList" to ClipboardList,
        "Clock" to Clock,
        "Clock3" to Clock3,
        "Clock4" to Clock4,
        "Clock8" to Clock8,
        "Cloud" to Cloud,
        "Code" to Code,
        "CodeXml" to CodeXml,
        "Coins" to Coins,
        "Compass" to Compass,
        "Copy" to Copy,
        "Cpu" to Cpu,
        "Crown" to Crown,
        "CreditCard" to CreditCard,
        "Database" to Database,
        "Delete" to Delete,
        "Disc" to Disc,
        "Download" to Download,
        "Earth" to Earth,
        "Ellipsis" to Ellipsis,
        "EllipsisVertical" to EllipsisVertical,
        "Eraser" to Eraser,
        "ExternalLink" to ExternalLink,
        "Eye" to Eye,
        "EyeOff" to EyeOff,
        "File" to File,
        "FileArchive" to FileArchive,
        "FileCode" to FileCode,
        "FileCodeCorner" to FileCodeCorner,
        "FileImage" to FileImage,
        "FileMusic" to FileMusic,
        "FilePen" to FilePen,
        "FilePenLine" to FilePenLine,
        "FilePlay" to FilePlay,
        "FilePlus" to FilePlus,
        "FileSearch" to FileSearch,
        "FileSpreadsheet" to FileSpreadsheet,
        "FileText" to FileText,
        "FileUp" to FileUp,
        "FileVideo" to FileVideo,
        "FileVideoCamera" to FileVideoCamera,
        "FileX" to FileX,
        "FastForward" to FastForward,
        "Flag" to Flag,
        "Flame" to Flame,
        "Flower" to Flower,
        "Folder" to Folder,
        "FolderClosed" to FolderClosed,
        "FolderDown" to FolderDown,
        "FolderOpen" to FolderOpen,
        "FolderPlus" to FolderPlus,
        "FolderSearch" to FolderSearch,
        "Forward" to Forward,
        "Frame" to Frame,
        "Frown" to Frown,
        "Funnel" to Funnel,
        "Gem" to Gem,
        "Gift" to Gift,
        "GitBranch" to GitBranch,
        "Globe" to Globe,
        "HardDrive" to HardDrive,
        "Hand" to Hand,
        "Heart" to Heart,
        "HeartHandshake" to HeartHandshake,
        "History" to History,
        "House" to House,
        "Hourglass" to Hourglass,
        "GalleryVerticalEnd" to GalleryVerticalEnd,
        "Image" to Image,
        "ImageOff" to ImageOff,
        "Images" to Images,
        "Inbox" to Inbox,
        "Info" to Info,
        "InfoIcon" to InfoIcon,
        "Joystick" to Joystick,
        "Keyboard" to Keyboard,
        "KeyRound" to KeyRound,
        "Laptop" to Laptop,
        "LayoutTemplate" to LayoutTemplate,
        "Library" to Library,
        "LibraryBig" to LibraryBig,
        "Link" to Link,
        "Link2" to Link2,
        "Lightbulb" to Lightbulb,
        "List" to List,
        "ListChecks" to ListChecks,
        "ListTree" to ListTree,
        "ListTodo" to ListTodo,
        "Loader" to Loader,
        "Loader2" to Loader2,
        "LoaderCircle" to LoaderCircle,
        "Lock" to Lock,
        "LockOpen" to LockOpen,
        "Mail" to Mail,
        "MailPlus" to MailPlus,
        "MailX" to MailX,
        "MapPin" to MapPin,
        "Maximize" to Maximize,
        "Megaphone" to Megaphone,
        "Minimize" to Minimize,
        "Menu" to Menu,
        "MessageCircle" to MessageCircle,
        "MessageCirclePlus" to MessageCirclePlus,
        "MessageSquare" to MessageSquare,
        "MessageSquareQuote" to MessageSquareQuote,
        "MessageSquareText" to MessageSquareText,
        "MessagesSquare" to MessagesSquare,
        "Minimize2" to Minimize2,
        "Mic" to Mic,
        "Monitor" to Monitor,
        "MonitorSmartphone" to MonitorSmartphone,
        "Moon" to Moon,
        "MoreHorizontal" to MoreHorizontal,
        "Move" to Move,
        "Music" to Music,
        "Package" to Package,
        "Package2" to Package2,
        "PackageOpen" to PackageOpen,
        "Paintbrush" to Paintbrush,
        "PaintbrushVertical" to PaintbrushVertical,
        "Paperclip" to Paperclip,
        "Pause" to Pause,
        "PenTool" to PenTool,
        "PencilLine" to PencilLine,
        "Phone" to Phone,
        "PictureInPicture2" to PictureInPicture2,
        "Pin" to Pin,
        "PinOff" to PinOff,
        "Play" to Play,
        "Plug" to Plug,
        "Plus" to Plus,
        "Podcast" to Podcast,
        "Printer" to Printer,
        "Presentation" to Presentation,
        "Puzzle" to Puzzle,
        "QrCode" to QrCode,
        "Quote" to Quote,
        "Receipt" to Receipt,
        "RefreshCcw" to RefreshCcw,
        "RefreshCcwDot" to RefreshCcwDot,
        "RefreshCw" to RefreshCw,
        "Rocket" to Rocket,
        "Rose" to Rose,
        "Rewind" to Rewind,
        "RotateCcw" to RotateCcw,
        "Save" to Save,
        "Scroll" to Scroll,
        "Search" to Search,
        "SearchCode" to SearchCode,
        "SendHorizonal" to SendHorizonal,
        "Settings" to Settings,
        "Settings2" to Settings2,
        "Share" to Share,
        "Share2" to Share2,
        "ShoppingBag" to ShoppingBag,
        "ShoppingCart" to ShoppingCart,
        "Sheet" to Sheet,
        "Shield" to Shield,
        "ShieldAlert" to ShieldAlert,
        "ShieldCheck" to ShieldCheck,
        "ShieldOff" to ShieldOff,
        "Siren" to Siren,
        "SkipBack" to SkipBack,
        "SkipForward" to SkipForward,
        "Slash" to Slash,
        "Smartphone" to Smartphone,
        "SmilePlus" to SmilePlus,
        "Sparkle" to Sparkle,
        "Sparkles" to Sparkles,
        "Square" to Square,
        "SquareDashedBottomCode" to SquareDashedBottomCode,
        "SquareMousePointer" to SquareMousePointer,
        "SquarePlay" to SquarePlay,
        "SquareTerminal" to SquareTerminal,
        "Star" to Star,
        "StarHalf" to StarHalf,
        "StarOff" to StarOff,
        "Stars" to Stars,
        "Sun" to Sun,
        "SunMoon" to SunMoon,
        "Tag" to Tag,
        "Tags" to Tags,
        "Tablet" to Tablet,
        "TabletSmartphone" to TabletSmartphone,
        "ThumbsDown" to ThumbsDown,
        "ThumbsUp" to ThumbsUp,
        "Ticket" to Ticket,
        "TicketPercent" to TicketPercent,
        "Trash" to Trash,
        "Trash2" to Trash2,
        "TriangleAlert" to TriangleAlert,
        "Undo2" to Undo2,
        "Unplug" to Unplug,
        "Upload" to Upload,
        "User" to User,
        "UserPlus" to UserPlus,
        "UserRound" to UserRound,
        "Users" to Users,
        "UsersRound" to UsersRound,
        "Video" to Video,
        "VideoProjectFileBadge" to VideoProjectFileBadge,
        "Volume1" to Volume1,
        "Volume2" to Volume2,
        "VolumeX" to VolumeX,
        "Wallet" to Wallet,
        "WalletCards" to WalletCards,
        "WandSparkles" to WandSparkles,
        "WifiOff" to WifiOff,
        "Workflow" to Workflow,
        "Wrench" to Wrench,
        "X" to X,
        "Zap" to Zap,
    )
}
