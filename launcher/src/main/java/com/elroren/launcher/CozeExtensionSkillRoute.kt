/*
 * Shows the skill screen for an extension scope and turns the screen's callbacks into route
 * strings passed to navigate. Repositories, runtime, account flags and the navigate function are
 * fixed at construction. Each call supplies the scope, the account generation and a callback for
 * hiding navigation. The scope picks the root tab, and the search, store-product, chat and
 * tab-switch events each build a route. Image loading, feedback and reporting are handed to the
 * repositories and runtime.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.unit.Dp

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.skill.SkillProductTrackingReporter
import com.elroren.feature.skill.SkillScreen
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The constructor is internal, so instances are made only within this module; currentAgentId may
 * be null, and each route built below then carries an empty agent id.
 */
class CozeExtensionSkillRoute internal constructor(
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val navigate: (String) -> Unit,
    private val currentAgentId: String?,
    private val isEnterpriseAccount: Boolean,
    private val bottomNavigationContentInset: Dp,
    private val skillProductTrackingReporter: SkillProductTrackingReporter,
) {
    @Composable
    operator fun invoke(
        extensionScope: ExtensionScope,
        accountGeneration: Long,
        onSkillNavigationHiddenChange: (Boolean) -> Unit,
    ) {
        // The tab is derived from the scope on each composition, and this one value is used for
        // the key, the screen and the tab-switch comparison.
        val selectedTab = extensionScope.toSkillRootTab()
        // Recreates the skill screen whenever the root tab changes.
        key(selectedTab) {
            // accountGeneration is the value passed into this call, while currentAccountGeneration
            // reads the auth repository's session state each time the screen invokes it.
            SkillScreen(
                selectedTab = selectedTab,
                accountGeneration = accountGeneration,
                repository = repositories.skillRepository,
                conversationRepository = repositories.skillConversationRepository,
                deviceRepository = repositories.deviceRepository,
                icons = cozeSkillIcons(),
                imageLoader = { url, modifier, fallback ->
                    cozeSkillImage(
                        url = url,
                        modifier = modifier,
                        blockingDispatcher = repositories.blockingDispatcher,
                        fallback = fallback,
                    )
                },
                onFeedback = { kind, message ->
                    runtime.showSkillFeedback(kind, message)
                },
                onBrowseSearch = { scope ->
                    navigate(
                        cozeExtensionSearchRoute(
                            capability = ExtensionCapability.Skill,
                            scope = when (scope) {
                                // Search scopes map onto extension scopes (Store to Market,
                                // Enterprise to Team, Mine to Mine); as an expression, this when
                                // compiles only if it covers every SkillSearchScope value.
                                SkillSearchScope.Store -> ExtensionScope.Market
                                SkillSearchScope.Enterprise -> ExtensionScope.Team
                                SkillSearchScope.Mine -> ExtensionScope.Mine
                            },
                            agentId = currentAgentId.orEmpty(),
                        ),
                    )
                },
                onStoreProductClick = { productId ->
                    navigate(
                        cozeSkillDetailRoute(
                            CozeSkillDetailRouteArgs(
                                productId = productId,
                                agentId = currentAgentId.orEmpty(),
                                fromPosition = "extension_skill_store",
                            ),
                        ),
                    )
                },
                onStartChat = { sessionId, input ->
                    navigate(cozeExtensionUseChatRoute(sessionId = sessionId, draft = input.toInputAreaDraft()))
                },
                currentAccountGeneration = {
                    repositories.authRepository.accountSessionState.value.generation
                },
                onSelectTab = { activeSkillTab ->
                    if (activeSkillTab != selectedTab) {
                        // Only a different tab triggers navigation, so reselecting the current tab
                        // does not navigate.
                        navigate(cozeSkillRootRoute(activeSkillTab))
                    }
                },
                isEnterpriseAccount = isEnterpriseAccount,
                bottomNavigationContentInset = bottomNavigationContentInset,
                showBackButton = false,
                transitionObserver = repositories.transitionObserver,
                onNavigationHiddenChanged = onSkillNavigationHiddenChange,
                markdownRenderer = cozeProductionMarkdownRenderer,
                technicalReporter = skillTechnicalReporter(repositories),
                productTrackingReporter = skillProductTrackingReporter,
            )
        }
    }
}
