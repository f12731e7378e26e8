package com.elroren.feature.video

private const val TipText = "当前案例项目不消耗个人积分，不支持续聊"
private const val IntroVideoUrl =
    "https://cdn.example/obj/eden-cn/lm-lgvj/ljhwZthlaukjlkulzlp/video/videos/wanmei-tongji.mp4"
/**
 * This is the same URL as the first entry of ClipCovers.
 */
private const val IntroVideoCover =
    "https://static.example/obj/eden-cn/71eh7pxpf/clip-1.mp4.png"
private const val DemoBgmUrl =
    "https://static.example/obj/eden-cn/71eh7pxpf/city-awakening-bgm.mp3"
private const val DemoBgmSourceKey = "video-onboarding:demo-bgm"
private const val VideoCdnBase = "https://static.example/obj/eden-cn/71eh7pxpf"

/**
 * The three images match the one character, one scene and one prop counted in the text that
 * follows them.
 */
private val AssetImages: List<String?> = listOf(
    "$VideoCdnBase/character-male.jpg",
    "$VideoCdnBase/scene-hall.png",
    "$VideoCdnBase/prop-coze-box.png",
)

/**
 * Both video results call ClipCovers.first(), which throws on an empty list, so this list must
 * keep at least one entry.
 */
private val ClipCovers: List<String?> = listOf(
    "$VideoCdnBase/clip-1.mp4.png",
    "$VideoCdnBase/clip-2.mp4.png",
    "$VideoCdnBase/clip-3.mp4.png",
)

/**
 * Each round's reply is the same text as the next round's prompt, so the four rounds read as one
 * continuous conversation. The last reply, "开始创作", has no following round. If rounds are reordered
 * or edited, keep these pairs matching.
 */
private val DemoRounds: List<DemoRound> = listOf(
    DemoRound(
        prompt = "我想创作一个有创意的科幻微电影，主角争夺一个 Coze 创意宝箱，被未来城市系统追捕，最后打开宝箱唤醒整个城市。",
        reply = "可以，继续吧",
        messages = listOf(
            DemoMessage.Action("加载gen-video技能并确认创意参数"),
            DemoMessage.Text("这个设定很有视觉张力，也很适合做成一支高质感的赛博科幻微电影。我会围绕\"Coze 创意宝箱争夺战\"来设计剧情。"),
            DemoMessage.Action("读取剧本撰写流程文档"),
            DemoMessage.Text("视频脚本大纲\n\n1. 视频标题\n《完美追捕》\n\n2. 类型与时长\n赛博科幻微电影 / 45秒\n\n3. 脚本结构\n开头（高空追逃 / 15秒）：夜色中的未来城市，主角抱着 Coze 创意宝箱，在高空玻璃连廊上狂奔。\n主体（中枢突围 / 15秒）：主角冲入洁白冰冷的城市中枢前厅，与黑衣重装追捕者爆发短促激烈的近身冲突。\n转折与结尾（内容中枢觉醒 / 15秒）：主角将 Coze 创意宝箱接入旧主控台，城市广告牌、橱窗、导视屏开始播放不同内容。"),
        ),
    ),
    DemoRound(
        prompt = "可以，继续吧",
        reply = "继续",
        messages = listOf(
            DemoMessage.Action("初始化视频脚本"),
            DemoMessage.Images(AssetImages),
            DemoMessage.Text("风格锁定科幻写实CG，全部资产已入库——1名角色、1个场景、1件核心道具、1条旁白音色。"),
            DemoMessage.Action("生成V6输出并结束"),
            DemoMessage.Text("分镜已全部写完并通过校验，总览如下：\n总时长：45 秒 | 分镜数：3个 | 预计消耗约 48970 积分"),
            DemoMessage.ScriptFile("完美追捕_视频脚本"),
        ),
    ),
    DemoRound(
        prompt = "继续",
        reply = "帮我加个BGM吧",
        messages = listOf(
            DemoMessage.Action("正在执行新的终端"),
            DemoMessage.VideoGrid(ClipCovers),
            DemoMessage.Action("视频工程文件合成成功"),
            DemoMessage.VideoResult(title = "完美追捕", duration = "00:45", cover = ClipCovers.first()),
        ),
    ),
    DemoRound(
        prompt = "帮我加个BGM吧",
        reply = "开始创作",
        messages = listOf(
            DemoMessage.Action("生成匹配情绪曲线的BGM"),
            DemoMessage.Text("现在为这部45秒的赛博科幻微电影生成一首专属BGM。"),
            DemoMessage.AudioFile(title = "城市苏醒_配乐.mp3", url = DemoBgmUrl),
            DemoMessage.Action("交付最终工程文件"),
            DemoMessage.VideoResult(title = "完美追捕", duration = "00:45", cover = ClipCovers.first()),
        ),
    ),
)

/**
 * Each scene's timed lines run from 0s to 15s. Three scenes × 15s = 45s, which matches the "00:45"
 * duration and the 45-second text in DemoRounds. Change them together.
 */
private val ScriptScenes: List<ScriptScene> = listOf(
    ScriptScene(
        title = "镜头 1",
        subtitle = "高空追逃，玻璃连廊狂奔",
        lines = listOf(
            "0-4s：【广角跟拍，低机位高速推进】夜色中的高空玻璃连廊横跨两栋摩天楼之间，主角位于连廊中央高速奔跑，怀中紧抱做旧金属手提箱。远处三架无人机穿过雨雾快速逼近，红色扫描光束不时扫过玻璃墙面与地面。",
            "4-8s：【中近景，稳定器高速环绕跟拍】镜头切至主角侧前方高速移动跟拍。主角一边奔跑一边快速回头观察，无人机红色指示灯已经逼近至身后数米。",
            "8-15s：【广角，连续动作镜头】主角冲至连廊尽头，单手护住手提箱跃向下方楼体外侧的检修平台，随后撞开半损坏金属闸门进入城市中枢前厅。",
        ),
    ),
    ScriptScene(
        title = "镜头 2",
        subtitle = "中枢突围",
        lines = listOf(
            "0-5s：【超广角，低机位高速推进】城市中枢前厅显现，洁白高挑的大厅像一台冰冷运转的机器。主角抱着黑色箱体高速冲入大厅，远处无人机红色扫描线不断掠过空间。",
            "5-9s：【中远景，快速推跟，拦截出现】主角冲向电梯入口时，一名黑衣重装男子突然从前方阴影中高速冲出，黑色外骨骼护甲反射冰冷灯光，几乎瞬间封死入口。",
            "9-15s：【近景，短促高压近身冲突】主角被逼至电梯角落，突然猛地抬脚踹向对方胸口外骨骼连接处。下一秒，电梯门猛然闭合。",
        ),
    ),
    ScriptScene(
        title = "镜头 3",
        subtitle = "内容中枢觉醒",
        lines = listOf(
            "0-3s：【广角全景，缓慢推进】从纯黑中光源一点点亮起，半废弃内容中枢显现。主角快步走入画面，将黑色金属箱体重重放上主控台。",
            "3-9s：【中近景，连续动作跟拍】主角将老旧数据连接线接入黑色箱体，四周黑屏开始逐一亮起，蓝色光、绿色光、橙色光从不同屏幕投射出来。",
            "9-15s：【超广角远景，持续后拉至城市全貌】镜头从控制室持续后拉穿出建筑，城市灯火不再整齐划一，而是色彩各异、明暗不一。最后机械欢迎音响起：“欢迎来到 Agent World.”",
        ),
    ),
)
