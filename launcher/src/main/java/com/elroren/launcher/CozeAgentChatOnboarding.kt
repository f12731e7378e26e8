/*
 * Renders the onboarding area of an Agent chat: a column of option cards loaded through a
 * controller, plus a full-height profile form panel for the self-introduction option. Loading is
 * keyed by session and agent id. Card clicks dispatch on the option's task type. Prompt-style
 * options go through the controller's begin/end submission guard around the host's onSelect
 * callback. The controller's isSubmitting flag is read everywhere to disable cards, tags, inputs,
 * the submit button and panel dismissal. Tracking events share one event name and four properties
 * and are sent on separate coroutines, so tracking failures never affect the UI flow.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingProfileResult
import com.elroren.domain.onboarding.AgentOnboardingProfileStatus
import com.elroren.domain.onboarding.AgentOnboardingRepository
import com.elroren.domain.onboarding.AgentOnboardingTaskType
import com.elroren.feature.chat.ChatEventTracker
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.avatar.CozeDefaultClawAvatar
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Token replaced by formatAgentOnboardingInput; matching ignores case, so "{Agent}" and "{AGENT}"
 * are substituted too.
 */
private const val AgentOnboardingPlaceholder = "{agent}"

/**
 * onSelect receives the chosen option and a completion callback that the host must call with
 * whether the prompt was sent. False releases the submission guard at once. True launches a full
 * reload instead and does not call endPromptSubmission here.
 */
@Composable
fun CozeAgentChatOnboarding(
    conversation: ConversationSummary,
    controller: CozeAgentOnboardingController,
    onboardingScope: CoroutineScope,
    tracker: ChatEventTracker? = null,
    loadFromCacheOnly: Boolean = false,
    compact: Boolean = false,
    onSelect: (AgentOnboardingOption, (Boolean) -> Unit) -> Unit,
) {
    // A null agentId becomes an empty string, which the blank check below treats as "nothing to
    // load".
    val agentId = conversation.agentId.orEmpty()
    val sessionId = conversation.id.value
    // The effect restarts when the session, agent or cache mode changes, and Compose cancels the
    // previous load coroutine first. Click-triggered reloads run in onboardingScope instead, so
    // they are not tied to this effect.
    LaunchedEffect(sessionId, agentId, loadFromCacheOnly) {
        if (agentId.isNotBlank()) {
            if (loadFromCacheOnly) {
                controller.loadCached(sessionId, agentId)
            } else {
                controller.load(sessionId, agentId)
            }
        }
    }

    // Returns before any layout, so an empty option list hides the whole area, including avatar
    // and greeting.
    if (controller.options.isEmpty()) return

    val typography = CozeTokens.Typography
    val colors = CozeTheme.colorScheme
    // This fallback name fills every {agent} token, e.g. an empty name with title "Chat with
    // {agent}" renders "Chat with Agent".
    val displayName = conversation.name.ifBlank { "Agent" }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bg3)
            .padding(
                horizontal = 16.dp,
                vertical = if (compact) 16.dp else 32.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar and greeting are only shown outside compact mode.
        if (!compact) {
            Column(
                modifier = Modifier.width(316.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Updated by onLoadPhaseChanged; any phase other than Success keeps the initial
                // visible over the image slot.
                var avatarLoadPhase by remember { mutableStateOf(CozeAvatarImageLoadPhase.Idle) }
                // The initial and content description use the raw name, not displayName. A name
                // "Mia" shows "M", while an empty name or one starting with a space takes a blank
                // first character and shows "A".
                CozeAvatarImage(
                    url = conversation.avatarUrl.orEmpty(),
                    size = 84.dp,
                    contentDescription = "${conversation.name}头像",
                    modifier = Modifier.size(84.dp).clip(CircleShape),
                    onLoadPhaseChanged = { avatarLoadPhase = it },
                    content = {
                        // The initial stands in until the avatar has loaded.
                        if (avatarLoadPhase != CozeAvatarImageLoadPhase.Success) Text(
                            text = conversation.name.take(1).ifBlank { "A" },
                            style = typography.xl20,
                            color = colors.text1,
                        )
                    },
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Greeting and subtitle come from the controller's inputTitle and
                    // inputPlaceholder with {agent} substituted, so they follow whatever text the
                    // controller currently holds.
                    Text(
                        text = formatAgentOnboardingInput(controller.inputTitle, displayName),
                        style = typography.xl24.copy(
                            fontFamily = FontFamily.Serif,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = colors.text1,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = formatAgentOnboardingInput(controller.inputPlaceholder, displayName),
                        modifier = Modifier.width(246.dp),
                        style = typography.sm14,
                        color = colors.text3,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        // Option cards.
        Column(
            modifier = Modifier.width(300.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Cards appear in the controller's option order, and every card is disabled together
            // while the controller reports isSubmitting.
            controller.options.forEach { option ->
                CozeAgentOnboardingCard(
                    option = option,
                    displayName = displayName,
                    enabled = !controller.isSubmitting,
                    tracker = tracker,
                    onClick = {
                        onboardingScope.launch {
                            // Tracking runs in its own coroutine so that it never delays or blocks
                            // the card's action. The click event reports the formatted title,
                            // as the show event does.
                            trackAgentOnboardingEvent(
                                tracker = tracker,
                                event = agentOnboardingRecommendationCardTrackingEvent(
                                    action = "click",
                                    title = formatAgentOnboardingInput(option.title, displayName),
                                    taskType = option.type,
                                ),
                            )
                        }
                        when (option.type) {
                            // Hands the option to the controller without taking the submission
                            // guard; the profile panel reads controller.profileOption to decide
                            // visibility.
                            AgentOnboardingTaskType.UserIntroduction -> controller.openProfile(option)
                            // Always does a full load, even when this composable was shown with
                            // loadFromCacheOnly.
                            AgentOnboardingTaskType.AgentIntroduction ->
                                onboardingScope.launch { controller.load(sessionId, agentId) }
                            else -> if (controller.beginPromptSubmission()) {
                                // Reached only when beginPromptSubmission returned true; a false
                                // return drops the click without feedback. TeaserText and
                                // Resumption options take this branch.
                                try {
                                    // The completion lambda may run much later. Until it runs with
                                    // false, or the controller otherwise clears the flag,
                                    // isSubmitting stays set and all cards stay disabled.
                                    onSelect(option) { sent ->
                                        if (sent) onboardingScope.launch {
                                            controller.load(sessionId, agentId)
                                        } else {
                                            controller.endPromptSubmission()
                                        }
                                    }
                                } catch (cause: Exception) {
                                    // beginPrompt 已经把 isSubmitting 置 true，
                                    // 回调注册抛异常会让它永远 true、全部卡片 disabled——
                                    // 立刻复位并把异常抛出去，不留僵死状态。
                                    controller.endPromptSubmission()
                                    throw cause
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Draws one option as a clickable rounded surface with an icon, the formatted title, an optional
 * points badge and the formatted description. It also reports a show event.
 */
@Composable
private fun CozeAgentOnboardingCard(
    option: AgentOnboardingOption,
    displayName: String,
    enabled: Boolean,
    onClick: () -> Unit,
    tracker: ChatEventTracker?,
) {
    val typography = CozeTokens.Typography
    val colors = CozeTheme.colorScheme
    val displayTitle = formatAgentOnboardingInput(option.title, displayName)
    val displayDescription = formatAgentOnboardingInput(option.description, displayName)

    // Keyed on option id, formatted title and tracker, so plain recomposition does not repeat the
    // show event, but a renamed agent changes the title and reports again. Leaving composition
    // cancels the effect, and trackAgentOnboardingEvent rethrows that cancellation.
    LaunchedEffect(option.id, displayTitle, tracker) {
        trackAgentOnboardingEvent(
            tracker = tracker,
            event = agentOnboardingRecommendationCardTrackingEvent(
                action = "show",
                title = displayTitle,
                taskType = option.type,
            ),
        )
    }

    // Lead icon per task type; both introduction types share the message icon.
    val leadIcon = when (option.type) {
        // This when has no else branch, so it compiles only while these four cases cover every
        // AgentOnboardingTaskType. A new type must also be added here and in the tracking mapping
        // further down.
        AgentOnboardingTaskType.UserIntroduction -> CozeIcons.messageCircle
        AgentOnboardingTaskType.AgentIntroduction -> CozeIcons.messageCircle
        AgentOnboardingTaskType.TeaserText -> CozeIcons.sparkles
        AgentOnboardingTaskType.Resumption -> CozeIcons.fileText
    }
    // A disabled card only ignores clicks; its colours stay unchanged, and nothing else marks it
    // as disabled.
    Surface(
        modifier = Modifier
            .width(300.dp)
            .clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = agentOnboardingCardSurfaceColor(),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The 16dp icon is centred in a 20dp-tall box, and the row is top-aligned, so the icon
            // sits within the first 20dp band beside the title.
            Box(
                modifier = Modifier.size(16.dp, 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = leadIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.text1,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Weight 1 lets the title take the width left after the badge, keeping the
                    // badge at the row's end.
                    Text(
                        text = displayTitle,
                        modifier = Modifier.weight(1f),
                        style = typography.sm14.copy(fontWeight = FontWeight.Medium),
                        color = colors.text1,
                    )
                    // The badge appears for any non-null amount, including zero, which renders "+0
                    // 积分".
                    option.pointsRewardAmount?.let {
                        CozePointsRewardBadge(points = it)
                    }
                }
                Text(
                    text = displayDescription,
                    style = typography.xs12,
                    color = colors.text3,
                )
            }
        }
    }
}

/** Circular badge showing the points reward with a gift icon. */
@Composable
private fun CozePointsRewardBadge(points: Long) {
    // Pill-shaped orange row: the gift icon and "+N 积分" text share the same tint, e.g. 50 renders
    // "+50 积分".
    val colors = CozeTheme.colorScheme
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(colors.orangeLow1)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.gift,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colors.orangeLow3,
        )
        Text(
            text = "+$points 积分",
            color = colors.orangeLow3,
            style = CozeTokens.Typography.cssPx(10, 12),
        )
    }
}

/**
 * Full-height modal panel, visible whenever controller.profileOption is non-null. It collects a
 * required introduction, up to three preference tags and an optional extra preference, then hands
 * them to submitAgentOnboardingProfile.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CozeAgentOnboardingProfilePanel(
    sessionId: String,
    agentId: String,
    controller: CozeAgentOnboardingController,
    tracker: ChatEventTracker? = null,
    onShowError: (String) -> Unit,
) {
    val typography = CozeTokens.Typography
    val colors = CozeTheme.colorScheme
    val profileOption = controller.profileOption
    val keyboardVisible = rememberCozeBottomEdgeInsets().keyboardVisible
    // Form state is keyed on the profile option id, so all fields reset whenever the id changes,
    // including to or from null.
    var introduction by remember(profileOption?.id) { mutableStateOf("") }
    var selectedTags by remember(profileOption?.id) { mutableStateOf(emptyList<String>()) }
    var extraPreference by remember(profileOption?.id) { mutableStateOf("") }
    // Set on each submit press and cleared once the introduction becomes non-blank again; it only
    // gates the local blank-text error.
    var attemptedSubmit by remember(profileOption?.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // After a submit press the local message wins while the text is blank. For example, submit
    // "abc", then erase it, and "请填写你的真实近况" shows. Otherwise the controller's introduction error
    // is shown, which may be null.
    val introductionError = if (attemptedSubmit && introduction.isBlank()) {
        "请填写你的真实近况"
    } else {
        controller.profileIntroductionError
    }
    // The same string labels the button and is sent as the tracking title for both show and submit
    // events.
    val submitText = agentOnboardingSubmitText(profileOption?.pointsRewardAmount)

    // Reports show only while a profile option exists. The event repeats when the option id or the
    // reward-dependent text changes.
    LaunchedEffect(profileOption?.id, submitText, tracker) {
        if (profileOption != null) {
            trackAgentOnboardingEvent(
                tracker = tracker,
                event = agentOnboardingSubmitTrackingEvent(
                    action = "show",
                    title = submitText,
                ),
            )
        }
    }

    // While submitting, the panel cannot be dismissed and the inputs are disabled.
    CozeBasicPanel(
        visible = profileOption != null,
        onDismiss = controller::closeProfile,
        title = "关闭",
        showIndicator = false,
        panelHeight = BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(1f))),
        backgroundColor = CozeTheme.colorScheme.popover,
        contentPadding = PaddingValues(0.dp),
        contentScrollable = false,
        modal = true,
        headerHorizontalPadding = 8.dp,
        dismissible = { _ -> !controller.isSubmitting },
        cornerRadius = 20.dp,
        scrimColor = agentOnboardingProfileScrimColor(),
    ) {
        // Scrollable form with the submit button pinned at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(bottom = 40.dp),
        ) {
            // The 68dp bottom padding keeps the last field clear of the button drawn over the
            // Box's bottom. The keyboard offset moves only where the column is drawn, not its
            // measured size.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 68.dp)
                    // Shift the form up while the keyboard is visible.
                    .offset(y = if (keyboardVisible) (-97).dp else 0.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    CozeDefaultClawAvatar(Modifier.size(64.dp).clip(CircleShape))
                    Text(
                        text = "让扣子更了解你",
                        style = typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = colors.text1,
                    )
                }
                Text(
                    "你的真实近况",
                    style = typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = colors.text1,
                )
                // Focus flags are not keyed on the option; they only swap the input's background
                // between the focused colour and agentOnboardingInputSurfaceColor.
                var introductionFocused by remember { mutableStateOf(false) }
                // Each edit clears the controller's introduction error, so a server-side message
                // disappears as soon as the user starts correcting it. Input is capped at 2000
                // characters.
                CozeInput(
                    value = introduction,
                    onValueChange = {
                        introduction = it
                        controller.clearProfileIntroductionError()
                        if (it.isNotBlank()) attemptedSubmit = false
                    },
                    variant = InputVariant.Filled, size = InputSize.Lg,
                    placeholder = "例如：我是初中的英语老师，最近在准备新学期课程，希望你能帮我整理资料和设计练习。",
                    errorText = introductionError,
                    errorMaxLines = 2,
                    enabled = !controller.isSubmitting,
                    multiline = true,
                    minLines = 4,
                    maxLines = 4,
                    maxLength = 2000,
                    backgroundColor = if (introductionFocused) colors.alphaBlack95 else agentOnboardingInputSurfaceColor(),
                    containerHeight = 120.dp,
                    shape = RoundedCornerShape(12.dp),
                    onFocusChanged = { introductionFocused = it },
                )
                // The counter shows how many tags are selected against the fixed cap of 3 enforced
                // in the click handler below.
                Text(
                    "选择你喜欢的配合方式（${selectedTags.size}/3）",
                    style = typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = colors.text1,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Tags come from the option's preferenceOptions; a null list renders no tags
                    // and leaves the counter at 0/3.
                    profileOption?.preferenceOptions?.forEach { tag ->
                        val selected = tag in selectedTags
                        CozeTag(
                            text = tag,
                            variant = if (selected) TagVariant.Filled else TagVariant.Outline,
                            size = TagSize.Sm,
                            modifier = Modifier.clickable(enabled = !controller.isSubmitting) {
                                // Tapping a selected tag removes it. An unselected tag is appended
                                // only while fewer than three are chosen. With ["a","b","c"],
                                // tapping "d" changes nothing, and tapping "b" gives ["a","c"].
                                // The list keeps selection order.
                                selectedTags = when {
                                    selected -> selectedTags - tag
                                    selectedTags.size < 3 -> selectedTags + tag
                                    else -> selectedTags
                                }
                            },
                        )
                    }
                }
                // Optional field with no validation and no maxLength, unlike the introduction.
                var extraPreferenceFocused by remember { mutableStateOf(false) }
                CozeInput(
                    value = extraPreference,
                    onValueChange = { extraPreference = it },
                    variant = InputVariant.Filled, size = InputSize.Lg,
                    placeholder = "可以告诉我你的其他偏好（选填）",
                    enabled = !controller.isSubmitting,
                    backgroundColor = if (extraPreferenceFocused) colors.alphaBlack95 else agentOnboardingInputSurfaceColor(),
                    containerHeight = 44.dp,
                    shape = RoundedCornerShape(12.dp),
                    onFocusChanged = { extraPreferenceFocused = it },
                )
            }
            // isSubmitting 时 loading=true，按钮显示加载态。
            CozeButton(
                onClick = {
                    attemptedSubmit = true
                    val option = profileOption ?: return@CozeButton
                    if (introduction.isBlank()) return@CozeButton
                    scope.launch {
                        // Reached only with a non-null option and non-blank introduction. Tracking
                        // runs in its own coroutine, so a slow or failing tracker does not hold up
                        // submission.
                        trackAgentOnboardingEvent(
                            tracker = tracker,
                            event = agentOnboardingSubmitTrackingEvent(
                                action = "submit",
                                title = submitText,
                            ),
                        )
                    }
                    scope.launch {
                        // Runs in the panel's remembered scope, so it is cancelled if the panel
                        // leaves composition. Error reporting goes through onShowError.
                        submitAgentOnboardingProfile(
                            controller = controller,
                            sessionId = sessionId,
                            agentId = agentId,
                            option = option,
                            introduction = introduction,
                            selectedTags = selectedTags,
                            extraPreference = extraPreference,
                            onShowError = onShowError,
                        )
                    }
                },
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                shape = CircleShape,
                enabled = !controller.isSubmitting && !introduction.isBlank(),
                loading = controller.isSubmitting,
            ) {
                // While submitting, the button is disabled and in its loading state. It is also
                // disabled while the introduction is blank, so a press normally arrives with text
                // present.
                Text(text = submitText)
            }
        }
    }
}

/**
 * Builds a new controller whenever the repository, contract or scopeKey changes, discarding the
 * previous controller's state. scopeKey is used only as a remember key and is not passed to the
 * controller.
 */
@Composable
fun rememberCozeAgentOnboardingController(
    repository: AgentOnboardingRepository,
    contract: ActionExecutionContract?,
    scopeKey: String,
): CozeAgentOnboardingController =
    remember(repository, contract, scopeKey) {
        // The nullable contract is passed through unchanged as actionExecution.
        CozeAgentOnboardingController(
            repository = repository,
            actionExecution = contract,
        )
    }

/**
 * Only IntroductionCheckFailed produces field error text, preferring the result's message and
 * otherwise using the generic retry prompt. Every other status yields null, which leaves the field
 * without a controller error.
 */
internal fun agentOnboardingProfileIntroductionError(result: AgentOnboardingProfileResult): String? =
    if (result.status == AgentOnboardingProfileStatus.IntroductionCheckFailed) {
        result.message ?: "请修改你的真实近况后重试"
    } else {
        null
    }

/**
 * Success never toasts. Any other status toasts only when needToast is set, so
 * IntroductionCheckFailed with needToast can show both the field error and a toast.
 */
internal fun shouldShowAgentOnboardingProfileErrorToast(result: AgentOnboardingProfileResult): Boolean =
    result.status != AgentOnboardingProfileStatus.Success && result.needToast

// Success and PointsRewardFailed both consume the option; any other status keeps the card
// so the profile can be corrected and submitted again.
internal fun shouldConsumeAgentOnboardingProfileOption(result: AgentOnboardingProfileResult): Boolean =
    result.status == AgentOnboardingProfileStatus.Success ||
        result.status == AgentOnboardingProfileStatus.PointsRewardFailed

/**
 * Replaces every occurrence, e.g. "Ask {AGENT} about {agent}" with "Mia" gives "Ask Mia about
 * Mia". Text without the token is returned unchanged.
 */
internal fun formatAgentOnboardingInput(value: String, displayName: String): String =
    value.replace(AgentOnboardingPlaceholder, displayName, ignoreCase = true)

/**
 * An amount of 100 gives "提交并获取 100 积分", and null gives plain "提交". A zero amount still takes the
 * reward wording.
 */
internal fun agentOnboardingSubmitText(pointsRewardAmount: Long?): String =
    pointsRewardAmount?.let { points -> "提交并获取 $points 积分" } ?: "提交"

/**
 * Builds both show and click events for option cards; callers pass the already formatted title, so
 * both events report the same text.
 */
internal fun agentOnboardingRecommendationCardTrackingEvent(
    action: String,
    title: String,
    taskType: AgentOnboardingTaskType,
): AgentOnboardingTrackingEvent {
    // Exhaustive over the same four task types as the card icon, each mapped to a fixed card-type
    // string used in analytics.
    val recommendationCardType = when (taskType) {
        AgentOnboardingTaskType.UserIntroduction -> "info_card"
        AgentOnboardingTaskType.TeaserText -> "rec_recent_card"
        AgentOnboardingTaskType.Resumption -> "continue_last_card"
        AgentOnboardingTaskType.AgentIntroduction -> "agent_intro_card"
    }
    return agentOnboardingTrackingEvent(
        action = action,
        component = "new_task_recommendation_card",
        title = title,
        recommendationCardType = recommendationCardType,
    )
}

/**
 * Submit-button events always report "info_card", the same type used for UserIntroduction cards,
 * which are the ones that open the profile panel.
 */
internal fun agentOnboardingSubmitTrackingEvent(
    action: String,
    title: String,
): AgentOnboardingTrackingEvent = agentOnboardingTrackingEvent(
    action = action,
    component = "information_card_submit",
    title = title,
    recommendationCardType = "info_card",
)

/**
 * Every onboarding event uses the same event name and differs only in these four string
 * properties.
 */
private fun agentOnboardingTrackingEvent(
    action: String,
    component: String,
    title: String,
    recommendationCardType: String,
): AgentOnboardingTrackingEvent = AgentOnboardingTrackingEvent(
    eventName = "space_common_page_action",
    properties = mapOf(
        "action" to action,
        "component" to component,
        "component_title" to title,
        "recommendation_card_type" to recommendationCardType,
    ),
)

// Tracking failures are ignored; cancellation is propagated.
internal suspend fun trackAgentOnboardingEvent(
    tracker: ChatEventTracker?,
    event: AgentOnboardingTrackingEvent,
) {
    // With no tracker, the call does nothing and builds no request.
    if (tracker == null) return
    // runCatching also catches CancellationException, so it is rethrown explicitly. Otherwise a
    // cancelled scope would see tracking finish as if it had succeeded. Every other failure is
    // dropped.
    runCatching {
        tracker.track(
            event = event.eventName,
            properties = event.properties,
        )
    }.onFailure { cause ->
        if (cause is CancellationException) throw cause
    }
}

/**
 * Onboarding is shown only for private, single-user Agent conversations.
 */
internal fun shouldShowAgentChatOnboarding(conversation: ConversationSummary?): Boolean =
    conversation?.kind == ConversationKind.Agent &&
        conversation.sessionType == ConversationSessionType.Private &&
        !conversation.isMultiUser

/**
 * Dark theme uses a translucent dark token for the card surface; light theme uses the popover
 * colour.
 */
@Composable
private fun agentOnboardingCardSurfaceColor(): Color = if (CozeTheme.isDark) {
    CozeTokens.Palette.Alpha.black95Dark
} else {
    CozeTheme.colorScheme.popover
}

/**
 * Internal so the profile inputs can use it as their unfocused background, in the same dark/light
 * split as the cards.
 */
@Composable
internal fun agentOnboardingInputSurfaceColor(): Color = if (CozeTheme.isDark) {
    CozeTokens.Palette.Alpha.black95Dark
} else {
    CozeTokens.Palette.Base.background
}

/**
 * Scrim behind the modal profile panel: a faint white tint in dark theme, a translucent black in
 * light theme.
 */
@Composable
private fun agentOnboardingProfileScrimColor(): Color = if (CozeTheme.isDark) {
    CozeTokens.Palette.Alpha.white10Dark
} else {
    CozeTokens.Palette.Alpha.black20
}
