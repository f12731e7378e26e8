/*
 * Builds and parses extension search routes, and chooses the screen each one opens. A route
 * carries a capability and a scope joined by a separator inside one encoded path segment, plus an
 * agentId query. Parsing it back gives CozeExtensionSearchRouteArgs, which
 * CozeExtensionSearchRoute uses to open either the skill search flow or the general extension
 * route. Both skill screens run inside CozeSkillEnterpriseGate, and their callbacks lead to the
 * skill detail, chat and skill root routes. The other helpers read the current benefit level, map
 * benefit codes and texts, and build the icon set for the extension store.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.extension.ExtensionStoreIcons
import com.elroren.feature.skill.SkillEditorChoiceScreen
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.skill.SkillSearchScreen
import com.elroren.feature.skill.SkillSearchScreenState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.icons.CozeExtensionIcons
import com.elroren.ui.icons.CozeIcons

/**
 * extensionProductBenefitCode compares against this value, and only a match yields a non-empty
 * code.
 */
internal const val EXTENSION_PLUGIN_AVAILABLE_BENEFIT_TYPE = 395

internal const val EXTENSION_PRODUCT_RECOMMEND_LEVEL = 116

/**
 * Building and parsing both use this separator, so the two stay in step. It is encoded together
 * with the values around it, so it sits inside one path segment.
 */
private const val ExtensionSearchRouteSeparator: String = "~"

@Composable
internal fun CozeExtensionSearchRoute(
    args: CozeExtensionSearchRouteArgs,
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    isEnterpriseAccount: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {

    // Only the Skill capability opens the skill search screen. Every other capability goes to
    // CozeExtensionRoute with the raw route and these args.
    if (args.capability == ExtensionCapability.Skill) {

        // The when covers all three scopes, so adding an ExtensionScope entry breaks compilation
        // here until it is mapped.
        val skillSearchScope = when (args.scope) {
            ExtensionScope.Market -> SkillSearchScope.Store
            ExtensionScope.Team -> SkillSearchScope.Enterprise
            ExtensionScope.Mine -> SkillSearchScope.Mine
        }

        CozeSkillSearchRoute(

            skillSearchScope,

            args.agentId,

            repositories,

            runtime,

            isEnterpriseAccount,

            navigate,

            onBack
            )

    } else {

        CozeExtensionRoute(

            route,

            repositories,

            runtime,

            isEnterpriseAccount,

            navigate,

            searchArgs = args,

            onBack = onBack
            )

    }

}

/**
 * initialAgentId may be null. orEmpty turns null into "" both for the screen and for the detail
 * route it builds.
 */
@Composable
internal fun CozeSkillSearchRoute(
    initialScope: SkillSearchScope,
    initialAgentId: String? = "",
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    isEnterpriseAccount: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {

    // The reporter below gets this composition-bound scope, so its work is cancelled when this
    // route leaves composition.
    val skillScopeCoroutineScope = rememberCoroutineScope()

    // The reporter is rebuilt only when runtime, repositories or the coroutine scope change. The
    // route state is passed as a function reference, so it is read when a report is made, not when
    // the reporter is built.
    val skillProductTrackingReporter = remember(runtime, repositories, skillScopeCoroutineScope) {

        createProductionSkillProductTrackingReporter(

            runtime.tracker,

            skillScopeCoroutineScope,

            repositories.productTrackingRouteState::current
            )

    }

    // The lifecycle is collected only while the host lifecycle is at least started. Only the
    // Active state makes isPageActive true.
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()

    // The search screen is built only inside the gate's content lambda.
    CozeSkillEnterpriseGate(

        repositories,

        runtime,

        content = {

            // Non-enterprise accounts cannot search the enterprise scope and fall back to the store.
            val effectiveScope = if (isEnterpriseAccount || initialScope != SkillSearchScope.Enterprise) initialScope else SkillSearchScope.Store

            val state = rememberCozeProductionPageState(

            key = "skill-search",

            factory = { SkillSearchScreenState(effectiveScope) }
            )

            SkillSearchScreen(

            skillRepository = repositories.skillRepository,

            conversationRepository = repositories.skillConversationRepository,

            icons = cozeSkillIcons(),

            loadImage = { url, modifier, fallback ->

                cozeSkillImage(

                url,

                modifier,

                repositories.blockingDispatcher,

                fallback
                )

            },

            showFeedback = runtime::showSkillFeedback,

            state = state,

            isEnterpriseAccount = isEnterpriseAccount,

            agentId = initialAgentId.orEmpty(),

            onBack = onBack,

            onOpenDetail = { productId ->

                navigate(

                    cozeSkillDetailRoute(

                    CozeSkillDetailRouteArgs(

                    productId = productId,

                    agentId = initialAgentId.orEmpty(),

                    fromPosition = "extension_skill_search"
                    )
                    )
                )

            },

            onUseProduct = { sessionId, input ->

                navigate(

                    cozeExtensionUseChatRoute(

                    sessionId,

                    input.toInputAreaDraft()
                    )
                )

            },

            onCreateSkill = {
                navigate(
                    cozeSkillRootRoute(
                        tab = SkillRootTab.Mine
                    )
                )
            },

            transitionObserver = repositories.transitionObserver,

            currentAccountGeneration = { repositories.authRepository.accountSessionState.value.generation },

            isPageActive = pageLifecycle == CozeProductionPageLifecycleState.Active,

            technicalReporter = repositories.skillTechnicalReporter(),

            productTrackingReporter = skillProductTrackingReporter
            )

        }
        )

}

/**
 * Uses the same gate and wiring as the search route but has no page state, lifecycle or product
 * tracking reporter. Its market link builds the detail path by hand and carries no agentId or
 * position.
 */
@Composable
internal fun CozeSkillEditorChoiceRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {

    CozeSkillEnterpriseGate(

        repositories,

        runtime,

        content = {

            SkillEditorChoiceScreen(

            skillRepository = repositories.skillRepository,

            conversationRepository = repositories.skillConversationRepository,

            icons = cozeSkillIcons(),

            loadImage = { url, modifier, fallback ->

                cozeSkillImage(

                url,

                modifier,

                repositories.blockingDispatcher,

                fallback
                )

            },

            showFeedback = runtime::showSkillFeedback,

            onBack = onBack,

            onViewSkillMarket = { productId ->

                navigate("skill/detail/${productId.routeEncode()}")

            },

            onUseProduct = { sessionId, input ->

                navigate(

                    cozeExtensionUseChatRoute(

                    sessionId,

                    input.toInputAreaDraft()
                    )
                )

            },

            onCreateSkill = {
                navigate(
                    cozeSkillRootRoute(
                        tab = SkillRootTab.Mine
                    )
                )
            },

            transitionObserver = repositories.transitionObserver,

            currentAccountGeneration = { repositories.authRepository.accountSessionState.value.generation },

            technicalReporter = repositories.skillTechnicalReporter()
            )

        }
        )

}

/**
 * Prefers the cached subscription snapshot and only calls getSubscriptionDetail when the snapshot
 * or its level is missing.
 */
internal suspend fun CozeProductionRepositories.currentExtensionBenefitLevel(): Int {

    val snapshotLevel = commerceRepository.getCommerceSubscriptionSnapshot()?.subscriptionDetail?.currentLevel

    // A failed or null detail result falls back to level 0, so callers always get a number.
    return snapshotLevel ?: (commerceRepository.getSubscriptionDetail().getOrNull()?.currentLevel ?: 0)

}

/**
 * Returns one of two fixed messages, chosen only by isCozeTeam.
 */
internal fun EnterpriseState.extensionProductBenefitUnsupportedText(): String =
    if (isCozeTeam) {
        "\u5f53\u524d\u56e2\u961f\u5957\u9910\u6682\u4e0d\u652f\u6301\u5347\u7ea7\uff0c\u8bf7\u8054\u7cfb\u56e2\u961f\u7ba1\u7406\u5458"
    } else {
        "\u5f53\u524d\u4f01\u4e1a\u5957\u9910\u6682\u4e0d\u652f\u6301\u5347\u7ea7\uff0c\u8bf7\u8054\u7cfb\u4f01\u4e1a\u7ba1\u7406\u5458"
    }

/**
 * Works on a nullable Int. Null or any value other than the plugin benefit type gives an empty
 * string.
 */
internal fun Int?.extensionProductBenefitCode(): String =
    if (this == EXTENSION_PLUGIN_AVAILABLE_BENEFIT_TYPE) "ExtensionPluginAvailable" else ""

/**
 * The arguments are positional, so their order must match the ExtensionStoreIcons constructor.
 * Swapping two of them changes which icon fills which slot without any compiler error.
 */
internal fun cozeExtensionStoreIcons(): ExtensionStoreIcons = ExtensionStoreIcons(
    CozeIcons.search,

    CozeIcons.x,

    CozeIcons.chevronLeft,

    CozeIcons.chevronRight,

    CozeIcons.refreshCcw,

    CozeIcons.check,

    CozeIcons.circleArrowUp,

    CozeIcons.user,

    CozeIcons.plus,

    CozeIcons.ellipsisVertical,

    CozeIcons.messageCircle,

    CozeExtensionIcons.LayoutPanelLeft,

    CozeIcons.image,

    CozeIcons.file,

    CozeIcons.plug,

    CozeIcons.puzzle,

    CozeIcons.box,

    CozeIcons.smartphone,

    CozeIcons.penTool,

    CozeIcons.sparkles,

    CozeIcons.cozeLogo,

    CozeIcons.folder,

    CozeIcons.hardDrive,

    CozeIcons.crown,

    CozeIcons.arrowUpRight
    )

// Route shape: extension-search/<capability>~<scope>?agentId=<agentId>
internal fun cozeExtensionSearchRoute(
    capability: ExtensionCapability,
    scope: ExtensionScope,
    agentId: String = "",
): String = "extension-search/" +(capability.searchRouteValue + ExtensionSearchRouteSeparator + scope.searchRouteValue).routeEncode() + skillRouteQuery("agentId" to agentId)

/**
 * Route values are enum names in lower case, so renaming an enum constant changes the route
 * strings it makes and accepts.
 */
private val ExtensionCapability.searchRouteValue: String
    get() = name.lowercase()

private val ExtensionScope.searchRouteValue: String
    get() = name.lowercase()

/**
 * Reverses cozeExtensionSearchRoute. For Skill, Team and "a1", the encoded "skill~team" segment
 * decodes back to ["skill", "team"], which gives Skill, Team and agentId "a1".
 */
internal fun String.toCozeExtensionSearchRouteArgs(): CozeExtensionSearchRouteArgs {

    // Anything after "#" is dropped before the query or path is read.
    val path = removePrefix("extension-search/").substringBefore(

        delimiter = "#"
        )

    // Only the part before "?" is the encoded capability~scope segment. The query stays in path
    // for the parsing below.
    val encoded = path.substringBefore(

        delimiter = "?"
        )

    val decoded = encoded.routeDecode()

    // Reads the query from path, which still includes the "?" part.
    val query = path.skillRouteQueryMap()

    // With limit 2, any further separator stays in the scope part. That part then matches no scope
    // and falls back to Market.
    val parts = decoded.split(
        ExtensionSearchRouteSeparator,

        limit = 2
        )

    // Parts are lower-cased before comparing, so matching ignores case. A missing or unknown
    // capability defaults to Skill.
    val capability = ExtensionCapability.entries.firstOrNull { c -> c.searchRouteValue == parts.firstOrNull()?.lowercase() } ?: ExtensionCapability.Skill

    // A missing or unknown scope defaults to Market.
    val scope = ExtensionScope.entries.firstOrNull { s -> s.searchRouteValue == parts.getOrNull(1)?.lowercase() } ?: ExtensionScope.Market

    return CozeExtensionSearchRouteArgs(

        capability = capability,

        scope = scope,

        agentId = query.decodedSkillRouteValue("agentId")
        )

}
