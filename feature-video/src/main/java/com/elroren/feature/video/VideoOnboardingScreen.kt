/*
 * Runs a two-stage video onboarding: a full-screen intro video, then a scripted chat demo that
 * plays four canned rounds of user and agent messages on timers. VideoOnboardingScreen owns all
 * the state. Its stage moves from the intro, drawn by IntroVideoStage, to the chat list. There, a
 * LaunchedEffect keyed on stage, roundIndex and flowRunId appends each round's messages to
 * visibleMessages with delays. AiMessage picks a renderer for each DemoMessage kind, and
 * MessageShell gives every message its avatar and header layout. The footer's next and previous
 * callbacks advance, skip or restart the demo by writing those same state variables, and two
 * bottom sheets open on top from scriptSheetOpen and previewUrl.
 */
package com.elroren.feature.video

import com.elroren.ui.components.avatar.CozeDefaultClawAvatar
import com.elroren.ui.components.avatar.CozeDefaultUserAvatar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeDuration
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.rememberCozeAudioPlayer
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.heightIn
import com.elroren.ui.components.foundation.CozeModalBottomSheet

private const val TipText = "当前案例项目不消耗个人积分，不支持续聊"

private const val IntroVideoUrl =
    "https://cdn.example/obj/eden-cn/lm-lgvj/ljhwZthlaukjlkulzlp/video/videos/wanmei-tongji.mp4"

private const val IntroVideoCover =
    "https://static.example/obj/eden-cn/71eh7pxpf/clip-1.mp4.png"

private const val DemoBgmUrl =
    "https://static.example/obj/eden-cn/71eh7pxpf/city-awakening-bgm.mp3"

private const val DemoBgmSourceKey = "video-onboarding:demo-bgm"

/**
 * Shared prefix for the asset and clip URLs below; changing it moves all six of those images at
 * once.
 */
private const val VideoCdnBase = "https://static.example/obj/eden-cn/71eh7pxpf"

/**
 * The three asset images shown together in round two's Images message; ImageGrid gives each an
 * equal share of the row.
 */
private val AssetImages: List<String> = listOf(
    "$VideoCdnBase/character-male.jpg",
    "$VideoCdnBase/scene-hall.png",
    "$VideoCdnBase/prop-coze-box.png",
)

/**
 * The three clip covers for round three's VideoGrid; the first one is also the cover of both
 * VideoResult cards.
 */
private val ClipCovers: List<String> = listOf(
    "$VideoCdnBase/clip-1.mp4.png",
    "$VideoCdnBase/clip-2.mp4.png",
    "$VideoCdnBase/clip-3.mp4.png",
)

/**
 * Each round's nextCta is the same text as the next round's userText, so the four rounds read as one
 * continuous conversation. The last nextCta, "开始创作", has no following round. If rounds are reordered
 * or edited, keep these pairs matching.
 */
private val DemoRounds: List<DemoRound> = listOf(
    DemoRound(
        userText = "我想创作一个有创意的科幻微电影，主角争夺一个 Coze 创意宝箱，被未来城市系统追捕，最后打开宝箱唤醒整个城市。",
        nextCta = "可以，继续吧",
        messages = listOf(
            DemoMessage.Action("加载gen-video技能并确认创意参数"),
            DemoMessage.Text("这个设定很有视觉张力，也很适合做成一支高质感的赛博科幻微电影。我会围绕\"Coze 创意宝箱争夺战\"来设计剧情。"),
            DemoMessage.Action("读取剧本撰写流程文档"),
            DemoMessage.Text("视频脚本大纲\n\n1. 视频标题\n《完美追捕》\n\n2. 类型与时长\n赛博科幻微电影 / 45秒\n\n3. 脚本结构\n开头（高空追逃 / 15秒）：夜色中的未来城市，主角抱着 Coze 创意宝箱，在高空玻璃连廊上狂奔。\n主体（中枢突围 / 15秒）：主角冲入洁白冰冷的城市中枢前厅，与黑衣重装追捕者爆发短促激烈的近身冲突。\n转折与结尾（内容中枢觉醒 / 15秒）：主角将 Coze 创意宝箱接入旧主控台，城市广告牌、橱窗、导视屏开始播放不同内容。"),
        ),
    ),
    DemoRound(
        userText = "可以，继续吧",
        nextCta = "继续",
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
        userText = "继续",
        nextCta = "帮我加个BGM吧",
        messages = listOf(
            DemoMessage.Action("正在执行新的终端"),
            DemoMessage.VideoGrid(ClipCovers),
            DemoMessage.Action("视频工程文件合成成功"),
            DemoMessage.VideoResult(title = "完美追捕", duration = "00:45", cover = ClipCovers.first()),
        ),
    ),
    DemoRound(
        userText = "帮我加个BGM吧",
        nextCta = "开始创作",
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
 * Three shots, each split into timed paragraphs that run from 0 to 15 seconds, so together they
 * make the 45 seconds named in the demo text and the VideoResult duration; keep these totals in
 * step if a shot is added or retimed.
 */
private val ScriptScenes: List<ScriptScene> = listOf(
    ScriptScene(
        title = "镜头 1",
        subtitle = "高空追逃，玻璃连廊狂奔",
        paragraphs = listOf(
            "0-4s：【广角跟拍，低机位高速推进】夜色中的高空玻璃连廊横跨两栋摩天楼之间，主角位于连廊中央高速奔跑，怀中紧抱做旧金属手提箱。远处三架无人机穿过雨雾快速逼近，红色扫描光束不时扫过玻璃墙面与地面。",
            "4-8s：【中近景，稳定器高速环绕跟拍】镜头切至主角侧前方高速移动跟拍。主角一边奔跑一边快速回头观察，无人机红色指示灯已经逼近至身后数米。",
            "8-15s：【广角，连续动作镜头】主角冲至连廊尽头，单手护住手提箱跃向下方楼体外侧的检修平台，随后撞开半损坏金属闸门进入城市中枢前厅。",
        ),
    ),
    ScriptScene(
        title = "镜头 2",
        subtitle = "中枢突围",
        paragraphs = listOf(
            "0-5s：【超广角，低机位高速推进】城市中枢前厅显现，洁白高挑的大厅像一台冰冷运转的机器。主角抱着黑色箱体高速冲入大厅，远处无人机红色扫描线不断掠过空间。",
            "5-9s：【中远景，快速推跟，拦截出现】主角冲向电梯入口时，一名黑衣重装男子突然从前方阴影中高速冲出，黑色外骨骼护甲反射冰冷灯光，几乎瞬间封死入口。",
            "9-15s：【近景，短促高压近身冲突】主角被逼至电梯角落，突然猛地抬脚踹向对方胸口外骨骼连接处。下一秒，电梯门猛然闭合。",
        ),
    ),
    ScriptScene(
        title = "镜头 3",
        subtitle = "内容中枢觉醒",
        paragraphs = listOf(
            "0-3s：【广角全景，缓慢推进】从纯黑中光源一点点亮起，半废弃内容中枢显现。主角快步走入画面，将黑色金属箱体重重放上主控台。",
            "3-9s：【中近景，连续动作跟拍】主角将老旧数据连接线接入黑色箱体，四周黑屏开始逐一亮起，蓝色光、绿色光、橙色光从不同屏幕投射出来。",
            "9-15s：【超广角远景，持续后拉至城市全貌】镜头从控制室持续后拉穿出建筑，城市灯火不再整齐划一，而是色彩各异、明暗不一。最后机械欢迎音响起：“欢迎来到 Agent World.”",
        ),
    ),
)

// Full-screen intro video with a back button, a play overlay while paused,
// and a bottom gradient holding the start button and the skip text.
@Composable
private fun IntroVideoStage(
    introShown: Boolean,
    autoPlay: Boolean,
    onHide: () -> Unit,
    onBack: () -> Unit,
    onStartFlow: () -> Unit,
    onStartCreate: () -> Unit,
) {
    // Playback starts as autoPlay asks; a tap on the video toggles it.
    var isPlaying by remember { mutableStateOf(autoPlay) }
    // The outer Box uses this as its click handler; flipping isPlaying both feeds the player's
    // autoPlay and shows or hides the paused overlay below.
    val onVideoClick = { isPlaying = !isPlaying }
    // Starting the flow or skipping to creation hides the intro first.
    val onStartClick = { onHide(); onStartFlow() }
    // In both handlers onHide runs before the next step, so introShown is already false when the
    // caller switches stage or starts creation.
    val onSkipClick = { onHide(); onStartCreate() }
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .cozeClickable(onClick = onVideoClick),
    ) {
        // shouldRenderVideoOnboardingPlayer returns its argument, so the player exists only while
        // introShown is true and leaves the composition after onHide, even if this stage is still
        // drawn.
        if (shouldRenderVideoOnboardingPlayer(introShown)) {
            // Playback follows only isPlaying, which onVideoClick toggles.
            VideoPlayer(
                url =
                    IntroVideoUrl,
                modifier = Modifier.fillMaxSize(),
                autoPlay = isPlaying,
            )
        }

        // Back button: a 36dp circle with a 40% black backdrop so the white chevron stays visible
        // on light frames.
        Box(
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(CozeTokens.Spacing.s4)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.4f))
                    .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
        }

        // Paused overlay: it dims the frame by 20% and centers a decorative play badge, and has no
        // click handler of its own.
        if (!isPlaying) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(64.dp)
                            .clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.play,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }
            }
        }

        // The gradient runs from transparent at the top to 80% black at the bottom, so the white
        // button and the 70% white skip text stay readable over the video.
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))))
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth().height(48.dp).cozeClickable(onClick = onStartClick),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = Color.White,
            ) {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "上传视频，开始分析",
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        style = CozeTokens.Typography.base16,
                        textAlign = TextAlign.Center,
                    )
                    // The trailing spacer takes s10 of width away from the weighted text, so the
                    // label centers in the remaining space, half of s10 left of the button's true
                    // center.
                    Spacer(modifier = Modifier.size(CozeTokens.Spacing.s10))
                }
            }
            // cozeClickable comes before padding, so the vertical padding is part of the skip
            // text's touch area.
            Text(
                text = "跳过，直接开始创作",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .cozeClickable(onClick = onSkipClick)
                        .padding(vertical = CozeTokens.Spacing.s2),
                color = Color.White.copy(alpha = 0.7f),
                style = CozeTokens.Typography.sm14,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun VideoCover(
    coverImage: String,
    modifier: Modifier = Modifier,
) {
    // aspectRatio 0.72 sets height to width divided by 0.72: a cover 288dp wide is 400dp tall, and
    // in VideoGrid each weighted cover keeps the same ratio at its share of the row.
    val coverModifier =
        modifier
            .aspectRatio(0.72f)

    Box(
        modifier = coverModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        RemoteImageTile(
            imageUrl = coverImage,
            modifier = Modifier.fillMaxSize(),
        )
        // Decorative 36dp play badge on a 48% black circle; the cover itself takes no taps.
        Box(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.48f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.play,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White,
            )
        }
    }
}

@Composable
private fun ActionMessage(
    message: String,
    done: Boolean,
) {
    Row(
        modifier = Modifier.padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon switches from the loader to the check when done turns true, which the flow does
        // 1000ms after the action appears unless skipping.
        Icon(
            imageVector = if (done) CozeIcons.circleCheck else CozeIcons.loaderCircle,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = SettingsTertiaryText,
        )
        // Long action titles stop at two lines and end with an ellipsis.
        Text(
            text = message,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ImageGrid(
    images: List<String>,
    onItemClick: (String) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tile has weight 1f, so the images split the row equally after the s2 gaps, and the
        // 0.76 ratio sets each tile's height from that width; a tap passes the tile's own URL to
        // onItemClick.
        images.forEach { url ->
            RemoteImageTile(
                imageUrl = url,
                modifier =
                    Modifier
                        .weight(1f)
                        .aspectRatio(0.76f)
                        .cozeClickable(onClick = { onItemClick(url) }),
            )
        }
    }
}

@Composable
private fun MessageShell(
    avatar: @Composable () -> Unit,
    title: String,
    isLoading: Boolean = false,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // isLoading swaps the avatar for a 28dp spacer, the same size UserMessage and AiMessage
        // give their avatars, so follow-up messages line up under the first message's content.
        if (isLoading) {
            Spacer(Modifier.size(28.dp))
        } else {
            avatar()
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title and time header appears only when isLoading is false; AiMessage passes its
            // continued flag here, so only a round's first agent message shows it.
            if (!isLoading) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    Text(
                        title,
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    // The time label is a fixed string and does not reflect when a message was
                    // added.
                    Text(
                        "17:08",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
            content()
        }
    }
}

@Composable
private fun OnboardingFlowHeader(onBack: () -> Unit, onDetail: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(60.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // This menu-style icon is the header's back control: a tap calls onBack.
        Icon(
            imageVector = CozeIcons.menu,
            contentDescription = "返回",
            modifier = Modifier
                .size(28.dp)
                .cozeClickable(onClick = onBack),
            tint = SettingsPrimaryText,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s2))
        // Title and chevron form one clickable row weighted to fill the rest of the header, so a
        // tap anywhere right of the icon calls onDetail; the single-line title ends with an
        // ellipsis on narrow screens.
        Row(
            modifier = Modifier
                .weight(1f)
                .cozeClickable(onClick = onDetail),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                "完美追捕",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                softWrap = false,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SettingsPrimaryText,
            )
        }
    }
}

@Composable
private fun VideoGrid(list: List<String>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Each cover gets weight 1f, so the three ClipCovers split the row equally.
        list.forEach { cover ->
            VideoCover(cover, Modifier.weight(1f))
        }
    }
}

/**
 * onOpenEditor is wired to the header title, and projectCreationAction to both the intro's skip
 * text and Next on the finished last round; autoPlay only sets the intro's initial playback.
 */
@Composable
fun VideoOnboardingScreen(
    onBack: () -> Unit,
    onOpenEditor: () -> Unit,
    projectCreationAction: () -> Unit,
    autoPlay: Boolean = true,
    // The onboarding pages report no product events of their own; the flag is taken for the
    // caller's page lifecycle.
    productTrackingEnabled: Boolean = true,
) {
    // stage picks which half of the screen renders, starting with the intro video.
    var stage by remember { mutableStateOf(VideoOnboardingStage.Video) }
    // introShown gates the intro player and turns false when the intro is left; nothing here sets
    // it back to true.
    var introShown by remember { mutableStateOf(true) }

    // Index into DemoRounds for the round being played. The footer and the flow effect both read
    // it, and it only moves forward by one or resets to 0.
    var roundIndex by remember { mutableIntStateOf(0) }
    // Bumping flowRunId restarts the flow effect even when stage and roundIndex already hold the
    // same values. It also prefixes every agent message id, so ids from different runs never
    // clash.
    var flowRunId by remember { mutableIntStateOf(0) }
    // flowDone is true once every message of the current round has been appended; onNext uses it
    // to choose between skipping and advancing.
    var flowDone by remember { mutableStateOf(false) }
    // skipToEnd makes the running flow drop its remaining waits; it is cleared wherever a round
    // should play at normal pace.
    var skipToEnd by remember { mutableStateOf(false) }
    // Messages build up across rounds; only onStartFlow and the two onPrev branches clear the
    // list.
    var visibleMessages by remember { mutableStateOf<List<FlowMessage>>(emptyList()) }
    var scriptSheetOpen by remember { mutableStateOf(false) }
    // Non-null while an image preview sheet is open; it holds the URL being previewed.
    var previewUrl by remember { mutableStateOf<String?>(null) }
    // One scroll state serves both the message column and the autoscroll effect.
    val scrollState = rememberScrollState()

    // 第二阶段：有新消息时自动滚到最底
    LaunchedEffect(stage, visibleMessages.size) {
        // The effect is keyed on the list size, so appending a message scrolls to the bottom.
        // Marking an action done maps the list without changing its size, so it does not scroll.
        if (stage == VideoOnboardingStage.Flow) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // 第二阶段驱动整段流程
    LaunchedEffect(stage, roundIndex, flowRunId) {
        if (stage != VideoOnboardingStage.Flow) return@LaunchedEffect
        // skipToEnd is not a key; it is read when the effect starts and before each wait, so
        // setting it lets the rest of the round show without waiting.
        if (skipToEnd) return@LaunchedEffect
        // onNext only increments roundIndex while it is below DemoRounds.lastIndex, so this lookup
        // stays in range.
        val round = DemoRounds[roundIndex]
        // Resetting flowDone as soon as a round begins puts the footer back into its in-progress
        // state.
        flowDone = false
        // The round's user prompt is appended at once, before any delay, after the earlier rounds'
        // messages.
        visibleMessages = visibleMessages + FlowMessage.User(round.userText)
        // A change to any key cancels this coroutine at its current delay before the new run
        // starts, so an old run never interleaves with a new one.
        round.messages.forEachIndexed { msgIndex, msg ->
            val delayMs = when (msgIndex) {
                // The waits depend on position: 300ms before messages 0 and 2, 1800ms before all
                // others. Round one is action, text, action, text, so with the two 1000ms action
                // waits it takes 300+1000+1800+300+1000+1800 = 6200ms.
                0 -> 300L
                1 -> 1800L
                2 -> 300L
                else -> 1800L
            }
            // skipToEnd is checked before each wait, but a delay already running is not cut short,
            // so after Next is pressed up to 1800ms can still pass before the remaining messages
            // appear at once.
            if (!skipToEnd) delay(delayMs)
            // Run, round and position give ids such as "2-1-3" that are unique across rounds and
            // replays, so the done update below changes exactly one message.
            val id = "$flowRunId-$roundIndex-$msgIndex"
            // Only the round's first agent message has hideHeader false and shows the avatar and
            // title.
            visibleMessages = visibleMessages + FlowMessage.Agent(
                id = id,
                message = msg,
                hideHeader = msgIndex > 0,
                actionDone = false,
            )
            // 动作消息延后一秒标记为已完成
            if (msg is DemoMessage.Action) {
                if (!skipToEnd) delay(1000L)
                // The list is replaced rather than changed in place, so the state write triggers
                // recomposition, and matching by id flips only this action's icon.
                visibleMessages = visibleMessages.map {
                    if (it is FlowMessage.Agent && it.id == id) it.copy(actionDone = true) else it
                }
            }
        }
        // Reached only if no key change cancelled the coroutine, so an abandoned run never sets
        // flowDone.
        flowDone = true
    }

    when (stage) {
        VideoOnboardingStage.Video -> IntroVideoStage(
            introShown = introShown,
            autoPlay = autoPlay,
            onHide = { introShown = false },
            onBack = onBack,
            onStartFlow = {
                // 从第一轮开始新的一次演示
                stage = VideoOnboardingStage.Flow
                roundIndex = 0
                flowRunId += 1
                flowDone = false
                skipToEnd = false
                visibleMessages = emptyList()
            },
            onStartCreate = projectCreationAction,
        )

        // 第二阶段：演示消息列表 + 底部按钮
        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsPageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OnboardingFlowHeader(
                onBack = onBack,
                onDetail = onOpenEditor,
            )

            // weight 1f gives the scroll area the height between header and footer.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                horizontalAlignment = Alignment.Start,
            ) {
                // User and agent entries share the MessageShell layout; the agent callbacks open
                // the script sheet or the image preview.
                visibleMessages.forEach { item ->
                    when (item) {
                        is FlowMessage.User -> UserMessage(text = item.text)
                        is FlowMessage.Agent -> AiMessage(
                            message = item.message,
                            continued = item.hideHeader,
                            actionDone = item.actionDone,
                            onOpenScript = { scriptSheetOpen = true },
                            onPreviewImage = { url -> previewUrl = url },
                        )
                    }
                }
            }

            // The footer label comes from the current round's nextCta, which equals the next
            // round's prompt, and isLast is true only on the final index.
            val round = DemoRounds[roundIndex]
            FlowFooter(
                nextCta = round.nextCta,
                introShown = flowDone,
                isLast = roundIndex == DemoRounds.lastIndex,
                onNext = {
                    // 未演完时跳过；演完后切下一轮，最后一轮则开始创作
                    if (!flowDone) {
                        // The running effect reads this flag at its next wait and finishes the
                        // round without pauses; flowDone then turns true by itself, so the next
                        // press advances.
                        skipToEnd = true
                    } else if (roundIndex < DemoRounds.lastIndex) {
                        // Changing roundIndex restarts the flow effect on the next round, and
                        // clearing skipToEnd lets that round play at normal pace.
                        roundIndex += 1
                        skipToEnd = false
                    } else {
                        // Only on the last round, once it has finished, does Next hand off to
                        // creation.
                        projectCreationAction()
                    }
                },
                onPrev = {
                    // 跳过当前剩余演示并回到第一个话题
                    if (roundIndex == 0 && flowDone) {
                        // Round 0 has already finished: clearing the list and bumping flowRunId
                        // with skipToEnd false replays round 0 from its first message.
                        skipToEnd = false
                        visibleMessages = emptyList()
                        roundIndex = 0
                        flowDone = false
                        flowRunId += 1
                    } else {
                        // With skipToEnd set, the restart on flowRunId returns at once, so round
                        // 0 is not replayed. flowDone is true, so the next press of Next moves on
                        // to round 1.
                        skipToEnd = true
                        roundIndex = 0
                        flowRunId += 1
                        flowDone = true
                        visibleMessages = emptyList()
                    }
                },
            )
        }
    }

    // The flag is set by a FileBubble tap, which in this demo is round two's ScriptFile message;
    // dismissing clears it.
    if (scriptSheetOpen) {
        ScriptDetailSheet(onDismiss = { scriptSheetOpen = false })
    }
    // An image tap sets previewUrl and opens the preview; dismissing sets it back to null.
    previewUrl?.let { url ->
        ImagePreviewSheet(imageUrl = url, onDismiss = { previewUrl = null })
    }
}

@Composable
private fun OnboardingAudioCard(file: DemoMessage.AudioFile) {
    // The player comes from rememberCozeAudioPlayer for this file's URL; its source uses the same
    // key string as DemoBgmSourceKey together with the file's URL and title.
    val player = rememberCozeAudioPlayer(
        file.url,
        metadata = CozeAudioSystemMediaMetadata(file.title, "扣子"),
        source = CozeGlobalAudioSource("video-onboarding:demo-bgm", file.url, file.title),
    )
    // Negative durations are treated as 0.
    val duration = player.durationMillis.coerceAtLeast(0L)
    // Position is clamped into 0..duration, so while duration is 0 the position also reads 0.
    val position = player.currentPositionMillis.coerceIn(0L, duration)
    // Checking duration > 0 avoids a division by zero; for example, 15000ms of 60000ms gives 0.25
    // and fills a quarter of the bar.
    val progress = if (duration > 0L) position.toFloat() / duration else 0f
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTokens.Palette.Chromatic.Red.red1.copy(alpha = 0.2f),
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        Column(Modifier.padding(CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(CozeIcons.fileMusic, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsPrimaryText)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                Text(file.title, modifier = Modifier.weight(1f), color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
                // A tap pauses when playing and plays otherwise; both the icon and its description
                // follow player.isPlaying.
                Icon(
                    if (player.isPlaying) CozeIcons.pause else CozeIcons.play,
                    contentDescription = if (player.isPlaying) "暂停配乐" else "播放配乐",
                    modifier = Modifier.size(28.dp).cozeClickable(onClick = { if (player.isPlaying) player.pause() else player.play() }),
                    tint = SettingsPrimaryText,
                )
            }
            Box(Modifier.fillMaxWidth().height(4.dp).clip(CircleShape).background(SettingsBorderColor)) {
                // The fill width is the progress fraction clamped again into 0..1.
                Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).height(4.dp).background(SettingsPrimaryText))
            }
            // Shows the played position once playback has started, otherwise the total length.
            Text(formatOnboardingDuration(position.takeIf { it > 0L } ?: duration), color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
        }
    }
}

@Composable
private fun UserMessage(text: String) {
    // Fixed sample user name and default avatar; the text uses the same bubble as agent text.
    MessageShell({ CozeDefaultUserAvatar(Modifier.size(28.dp).clip(CircleShape)) }, "示例用户") {
        TextBubble(text)
    }
}

@Composable
private fun AiMessage(
    message: DemoMessage,
    continued: Boolean,
    actionDone: Boolean,
    onOpenScript: () -> Unit,
    onPreviewImage: (String) -> Unit,
) {
    // continued fills MessageShell's isLoading slot, which hides the avatar and header for
    // follow-up messages.
    MessageShell({ CozeDefaultClawAvatar(Modifier.size(28.dp).clip(CircleShape)) }, "扣子视频", continued) {
        // Each DemoMessage kind maps to one renderer; only images and the script file react to
        // taps, feeding previewUrl and scriptSheetOpen in the caller.
        when (message) {
            is DemoMessage.Action -> ActionMessage(message.title, actionDone)
            is DemoMessage.Text -> TextBubble(message.content)
            is DemoMessage.Images -> ImageGrid(message.images, onPreviewImage)
            is DemoMessage.ScriptFile -> FileBubble(message.title, CozeIcons.fileText, onOpenScript)
            is DemoMessage.VideoGrid -> VideoGrid(message.covers)
            is DemoMessage.VideoResult -> VideoResultCard(message)
            is DemoMessage.AudioFile -> OnboardingAudioCard(message)
        }
    }
}

// Formats a duration as m:ss, clamping negative values to zero.
private fun formatOnboardingDuration(milliseconds: Long): String {
    // Integer division drops leftover milliseconds: 59999 gives 59 seconds, shown as 0:59.
    val totalSeconds = (milliseconds / 1000).coerceAtLeast(0L)
    val secondsPerMinute = 60L
    // Minutes are not wrapped into hours, so 3723000ms becomes 3723 seconds, shown as 62:03; the
    // seconds part is padded to two digits.
    return "${totalSeconds / secondsPerMinute}:${(totalSeconds % secondsPerMinute).toString().padStart(2, '0')}"
}

@Composable
private fun TextBubble(content: String) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsSubtleBackground,
    ) {
        Text(
            text = content,
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(lineHeight = 21.sp),
        )
    }
}

/**
 * A conversation entry: updatedAt is a preformatted string, and the bot's palette is one of the
 * DemoPalette values.
 */
data class DemoConversation(
    val id: String,
    val title: String,
    val updatedAt: String,
    val bot: DemoBot,
    val starred: Boolean,
    val unread: Boolean,
)

@Composable
private fun VideoResultCard(result: DemoMessage.VideoResult) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
        ) {
            // The full-width cover keeps VideoCover's 0.72 ratio, which makes this card taller
            // than it is wide.
            VideoCover(result.cover, Modifier.fillMaxWidth())
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(result.title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold))
                    // duration is shown as given, for example "00:45" from DemoRounds, and is not
                    // read from any media.
                    Text(result.duration, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                }
                Icon(CozeIcons.squarePlay, contentDescription = null, modifier = Modifier.size(24.dp), tint = SettingsPrimaryText)
            }
        }
    }
}

@Composable
private fun FileBubble(title: String, icon: ImageVector, onClick: () -> Unit) {
    // The whole card is the tap target; in AiMessage the action opens the script sheet.
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Surface(
                modifier = Modifier.size(36.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                color = settingsSubtleBackground,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = SettingsPrimaryText)
                }
            }
            // The title stays on one line and ends with an ellipsis.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = SettingsTertiaryText)
        }
    }
}

data class DemoBot(val palette: DemoPalette)

/**
 * Only title and kind are required; size, the counts, resolution and imageItem default to empty,
 * zero or null where they do not apply.
 */
data class DemoFile(
    val title: String,
    val kind: DemoFileKind,
    val size: String = "",
    val pageCount: Int = 0,
    val slideCount: Int = 0,
    val resolution: String = "",
    val imageItem: DemoImageItem? = null,
)

enum class DemoFileKind { Pdf, Word, Ppt, Sheet, Image }

/**
 * Each entry pairs a short title with a longer description string.
 */
enum class DemoImageItem(val title: String, val description: String) {
    Reference("参考图", "用于参考的画面构图和色彩风格"),
    HeadPortrait("人物头像", "用于二次创作的人物头像 图片来源于用户上传"),
    DressPortrait("人物着装", "用于二次创作的人物穿着（包括戴的配饰） 图片来源于用户上传"),
    Background("背景环境", "用于二次创作的背景环境 图片来源于用户上传"),
    ActorAction("Actor演绎", "用于二次创作的人物动作 图片来源于用户上传"),
    Mask("遮罩图", "用于遮罩Mask的图片，需要与素材图片一致"),
    LastFrame("尾帧参考", "第一帧的参考图，设置后视频的最终画面会向该图靠近"),
}

enum class DemoPalette {
    Video,
    HistoryA,
    HistoryB,
    HistoryC,
}

@Composable
private fun ImagePreviewSheet(imageUrl: String, onDismiss: () -> Unit) {
    // A bottom sheet on black; dismissing calls onDismiss, which in the caller clears previewUrl.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Color.Black
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 360.dp)
                .padding(CozeTokens.Spacing.s4),
            contentAlignment = Alignment.Center
        ) {
            // The image uses the same 0.76 ratio as an ImageGrid tile, so the preview keeps the
            // tile's proportions at full sheet width inside a box at least 360dp tall.
            RemoteImageTile(
                imageUrl = imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.76f)
            )
        }
    }
}

/**
 * Returns pageActive unchanged; IntroVideoStage passes introShown, so the player renders exactly
 * while the intro is marked as shown.
 */
fun shouldRenderVideoOnboardingPlayer(
    pageActive: Boolean
): Boolean = pageActive
