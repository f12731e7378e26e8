/*
 * Gathers 86 values (repositories, trackers, reporters, coordinators, callbacks, launch parameters
 * and fourteen ints) into final fields once, then replays them on every call. When invoked with a
 * Composer and an Integer, it passes all 86 fields in declaration order, followed by those two
 * arguments, to the static routedRootContent function and returns that function's result. The
 * class keeps no mutable state of its own. Its only coupling is the positional order shared by the
 * constructor, the field list and the forwarding call, which must stay identical for each value to
 * reach the intended parameter.
 */
package com.elroren.launcher;

import androidx.compose.runtime.Composer;

import com.elroren.domain.auth.AuthRepository;
import com.elroren.domain.commerce.CommerceRepository;
import com.elroren.domain.conversation.ConversationListRepository;
import com.elroren.domain.conversation.ConversationRepository;
import com.elroren.domain.enterprise.EnterpriseRepository;
import com.elroren.domain.externallaunch.ExternalLaunchPendingRouteStore;
import com.elroren.domain.onboarding.OnboardingRepository;
import com.elroren.domain.settings.AppSettingsRepository;
import com.elroren.feature.achievement.AchievementUiReporter;
import com.elroren.feature.onboarding.OnboardingNameTechnicalReporter;
import com.elroren.feature.onboarding.OnboardingTracker;
import com.elroren.feature.settings.SettingsProductTrackingReporter;
import com.elroren.feature.subscription.UpgradeRefundDecisionStore;
import com.elroren.runtime.stability.CozeStability;
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract;
import com.elroren.ui.architecture.diagnostics.TransitionObserver;
import com.elroren.web.presentation.EmbeddedWebContainerBinding;
import com.elroren.web.presentation.WebContainerRouteBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class ProductionRootContentLambda implements Function2 {
    /**
     * Each parameter is copied into the field of the same name with no validation, so nulls are
     * stored as given and passed on unchanged. Adding or removing a value means editing this
     * signature, the assignments, the field list and the argument list in invoke together. If one
     * falls out of step, the code either fails to compile or, where neighbouring slots share a
     * type such as String, boolean or int, compiles and silently shifts values into the wrong
     * place.
     */
    public ProductionRootContentLambda(AuthRepository authRepository, EnterpriseRepository enterpriseRepository, OnboardingRepository onboardingRepository, CommerceRepository commerceRepository, AppSettingsRepository appSettingsRepository, OnboardingTracker onboardingTracker, OnboardingNameTechnicalReporter onboardingNameTechnicalReporter, CozeProductTrackingRouteState productTrackingRouteState, Function1 onAuthRouteActionChange, ConversationRepository conversationRepository, ConversationListRepository conversationListRepository, AccountScopeInitializationTracker accountScopeInitializationTracker, long launchElapsedRealtimeMs, Function0 onExternalLink, Function1 onCozeExternalHistoryChange, Function0 onExternalDevEntry, AchievementRuntimeCoordinator achievementRuntimeCoordinator, AchievementUiReporter achievementUiReporter, ExternalLaunchPendingRouteStore externalLaunchPendingRouteStore, String launchAction, String launchData, boolean launchExternal, CozeProductionRouteIntent cozeProductionRouteIntent, int productionTabOrdinal, String externalWebTitle, int onboardingGroup, String name, boolean language, ExternalOpenTechnicalReporter externalOpenTechnicalReporter, Function3 returnToHostWhenMainHistoryEmpty, String showMainTabs, String repairHostFirstEnterRouteAgentIncrease, int refreshWebViewOnForeground, Function1 routeSelectionReturnWrapper, CozeExternalShareRequest externalOpenNavigationEntry, boolean isAuthRoute, Function1 navigateToRefreshToken, Function1 onSettingsAccountSwitchRequested, Function1 trackInputSendButtonReleased, Function1 tryExecuteMainTabBridge, Function1 recordExternalShareResult, ExternalNotificationOpenUrlAdapter externalUrlBridge, Function0 navigateAuthenticatedTabNavigationProtocol, Function1 applyClientConfig, Function1 skipVersionUpgradeWhenInvalidShareRequest, Function1 skipVersionUpgradePromptWhenShareRequestIsNull, CozeProductionBackBridge cozeProductionBackBridge, Function1 applyPendingTalentRouteToMainTabsHistory, WebContainerRouteBinding webContainer, EmbeddedWebContainerBinding embeddedWebContainerBinding, Function2 openFindAgentEntryRoutes, boolean showSensitiveRoutesWhenTailButtonsMissing, CozeProductionPluginSessionHost cozeProductionPluginSessionHost, CozeStability cozeStability, boolean showDestructiveConfirmDialog, Function0 launchSessionIfAuthenticated, ActionExecutionContract actionExecutionContract, TransitionObserver transitionObserver, CozeSubscriptionActivationMonitor cozeSubscriptionActivationMonitor, CozePointsV35TopUpOwner cozePointsV35TopUpOwner, UpgradeRefundDecisionStore upgradeRefundDecisionStore, AppSettingsRepository appSettingsRepository2, CozeTeamSubscriptionSuccessMonitor cozeTeamSubscriptionSuccessMonitor, SettingsProductTrackingReporter settingsProductTrackingReporter, OrganizationAccountScopeSwitcher organizationAccountScopeSwitcher, Function1 onProductionAccountSwitched, Function0 onProductionLogout, CozeLibraBindings cozeLibraBindings, Function3 initialIndexWhenCompactOverlayLayout, HomeClipboardCoordinator homeClipboardCoordinator, LoginRootReplacementReasonStore loginRootReplacementReasonStore, AccountScopeSwitchLifecycle accountScopeSwitchLifecycle, CozeLaunchPopupBindings cozeLaunchPopupBindings, LaunchPopupCoordinator launchPopupCoordinator, Function6 routedRootContent, int productRiskPlugin, int connectionErrorPrefix, int featureToggleNestedKey, int compactInitialStartInset, int refreshStateHandler, int homeToolkitTabTopKey, int agentIdToNavigate, int cozeFrontierServiceHost, int recreateEnvironmentDisposable, int voteIdempotencyId, int borderColorHorizontalTail) {
        this.authRepository = authRepository;
        this.enterpriseRepository = enterpriseRepository;
        this.onboardingRepository = onboardingRepository;
        this.commerceRepository = commerceRepository;
        this.appSettingsRepository = appSettingsRepository;
        this.onboardingTracker = onboardingTracker;
        this.onboardingNameTechnicalReporter = onboardingNameTechnicalReporter;
        this.productTrackingRouteState = productTrackingRouteState;
        this.onAuthRouteActionChange = onAuthRouteActionChange;
        this.conversationRepository = conversationRepository;
        this.conversationListRepository = conversationListRepository;
        this.accountScopeInitializationTracker = accountScopeInitializationTracker;
        this.launchElapsedRealtimeMs = launchElapsedRealtimeMs;
        this.onExternalLink = onExternalLink;
        this.onCozeExternalHistoryChange = onCozeExternalHistoryChange;
        this.onExternalDevEntry = onExternalDevEntry;
        this.achievementRuntimeCoordinator = achievementRuntimeCoordinator;
        this.achievementUiReporter = achievementUiReporter;
        this.externalLaunchPendingRouteStore = externalLaunchPendingRouteStore;
        this.launchAction = launchAction;
        this.launchData = launchData;
        this.launchExternal = launchExternal;
        this.cozeProductionRouteIntent = cozeProductionRouteIntent;
        this.productionTabOrdinal = productionTabOrdinal;
        this.externalWebTitle = externalWebTitle;
        this.onboardingGroup = onboardingGroup;
        this.name = name;
        this.language = language;
        this.externalOpenTechnicalReporter = externalOpenTechnicalReporter;
        this.returnToHostWhenMainHistoryEmpty = returnToHostWhenMainHistoryEmpty;
        this.showMainTabs = showMainTabs;
        this.repairHostFirstEnterRouteAgentIncrease = repairHostFirstEnterRouteAgentIncrease;
        this.refreshWebViewOnForeground = refreshWebViewOnForeground;
        this.routeSelectionReturnWrapper = routeSelectionReturnWrapper;
        this.externalOpenNavigationEntry = externalOpenNavigationEntry;
        this.isAuthRoute = isAuthRoute;
        this.navigateToRefreshToken = navigateToRefreshToken;
        this.onSettingsAccountSwitchRequested = onSettingsAccountSwitchRequested;
        this.trackInputSendButtonReleased = trackInputSendButtonReleased;
        this.tryExecuteMainTabBridge = tryExecuteMainTabBridge;
        this.recordExternalShareResult = recordExternalShareResult;
        this.externalUrlBridge = externalUrlBridge;
        this.navigateAuthenticatedTabNavigationProtocol = navigateAuthenticatedTabNavigationProtocol;
        this.applyClientConfig = applyClientConfig;
        this.skipVersionUpgradeWhenInvalidShareRequest = skipVersionUpgradeWhenInvalidShareRequest;
        this.skipVersionUpgradePromptWhenShareRequestIsNull = skipVersionUpgradePromptWhenShareRequestIsNull;
        this.cozeProductionBackBridge = cozeProductionBackBridge;
        this.applyPendingTalentRouteToMainTabsHistory = applyPendingTalentRouteToMainTabsHistory;
        this.webContainer = webContainer;
        this.embeddedWebContainerBinding = embeddedWebContainerBinding;
        this.openFindAgentEntryRoutes = openFindAgentEntryRoutes;
        this.showSensitiveRoutesWhenTailButtonsMissing = showSensitiveRoutesWhenTailButtonsMissing;
        this.cozeProductionPluginSessionHost = cozeProductionPluginSessionHost;
        this.cozeStability = cozeStability;
        this.showDestructiveConfirmDialog = showDestructiveConfirmDialog;
        this.launchSessionIfAuthenticated = launchSessionIfAuthenticated;
        this.actionExecutionContract = actionExecutionContract;
        this.transitionObserver = transitionObserver;
        this.cozeSubscriptionActivationMonitor = cozeSubscriptionActivationMonitor;
        this.cozePointsV35TopUpOwner = cozePointsV35TopUpOwner;
        this.upgradeRefundDecisionStore = upgradeRefundDecisionStore;
        this.appSettingsRepository2 = appSettingsRepository2;
        this.cozeTeamSubscriptionSuccessMonitor = cozeTeamSubscriptionSuccessMonitor;
        this.settingsProductTrackingReporter = settingsProductTrackingReporter;
        this.organizationAccountScopeSwitcher = organizationAccountScopeSwitcher;
        this.onProductionAccountSwitched = onProductionAccountSwitched;
        this.onProductionLogout = onProductionLogout;
        this.cozeLibraBindings = cozeLibraBindings;
        this.initialIndexWhenCompactOverlayLayout = initialIndexWhenCompactOverlayLayout;
        this.homeClipboardCoordinator = homeClipboardCoordinator;
        this.loginRootReplacementReasonStore = loginRootReplacementReasonStore;
        this.accountScopeSwitchLifecycle = accountScopeSwitchLifecycle;
        this.cozeLaunchPopupBindings = cozeLaunchPopupBindings;
        this.launchPopupCoordinator = launchPopupCoordinator;
        this.routedRootContent = routedRootContent;
        this.productRiskPlugin = productRiskPlugin;
        this.connectionErrorPrefix = connectionErrorPrefix;
        this.featureToggleNestedKey = featureToggleNestedKey;
        this.compactInitialStartInset = compactInitialStartInset;
        this.refreshStateHandler = refreshStateHandler;
        this.homeToolkitTabTopKey = homeToolkitTabTopKey;
        this.agentIdToNavigate = agentIdToNavigate;
        this.cozeFrontierServiceHost = cozeFrontierServiceHost;
        this.recreateEnvironmentDisposable = recreateEnvironmentDisposable;
        this.voteIdempotencyId = voteIdempotencyId;
        this.borderColorHorizontalTail = borderColorHorizontalTail;
    }

    /**
     * Five repositories head the list. Each is held by reference, so this instance and whoever
     * built it share the same objects rather than copies.
     */
    public final AuthRepository authRepository;
    public final EnterpriseRepository enterpriseRepository;
    public final OnboardingRepository onboardingRepository;
    public final CommerceRepository commerceRepository;
    public final AppSettingsRepository appSettingsRepository;
    /**
     * The tracker, the name reporter and the route state are forwarded as the sixth to eighth
     * arguments of the delegate call.
     */
    public final OnboardingTracker onboardingTracker;
    public final OnboardingNameTechnicalReporter onboardingNameTechnicalReporter;
    public final CozeProductTrackingRouteState productTrackingRouteState;
    /**
     * Like every function-typed field here, this uses the raw interface, so argument and result
     * types are not checked at compile time and mismatches can only show up at run time. This
     * class never calls any of these callbacks; it only carries them into the delegate.
     */
    public final Function1 onAuthRouteActionChange;
    public final ConversationRepository conversationRepository;
    public final ConversationListRepository conversationListRepository;
    public final AccountScopeInitializationTracker accountScopeInitializationTracker;
    /**
     * The only long among the captured values; it is forwarded unchanged as the thirteenth
     * argument.
     */
    public final long launchElapsedRealtimeMs;
    /**
     * Three callbacks follow: two take no argument and onCozeExternalHistoryChange, between them,
     * takes one.
     */
    public final Function0 onExternalLink;
    public final Function1 onCozeExternalHistoryChange;
    public final Function0 onExternalDevEntry;
    public final AchievementRuntimeCoordinator achievementRuntimeCoordinator;
    public final AchievementUiReporter achievementUiReporter;
    public final ExternalLaunchPendingRouteStore externalLaunchPendingRouteStore;
    /**
     * launchAction and launchData are adjacent Strings, so exchanging them at the construction
     * site compiles but reverses what the delegate receives. launchExternal after them is the
     * first of five booleans in the list.
     */
    public final String launchAction;
    public final String launchData;
    public final boolean launchExternal;
    public final CozeProductionRouteIntent cozeProductionRouteIntent;
    /**
     * Held as given with no range check, so a negative or out-of-range value reaches the delegate
     * unchanged.
     */
    public final int productionTabOrdinal;
    /**
     * externalWebTitle and name are Strings separated by the int onboardingGroup, and language is
     * a boolean; positions twenty-five to twenty-eight must keep this order.
     */
    public final String externalWebTitle;
    public final int onboardingGroup;
    public final String name;
    public final boolean language;
    public final ExternalOpenTechnicalReporter externalOpenTechnicalReporter;
    /**
     * One of two raw Function3 fields; the other is initialIndexWhenCompactOverlayLayout further
     * down. Both are forwarded in their own slots.
     */
    public final Function3 returnToHostWhenMainHistoryEmpty;
    /**
     * showMainTabs and repairHostFirstEnterRouteAgentIncrease are Strings, followed by the int
     * refreshWebViewOnForeground. The delegate call matches all three by position.
     */
    public final String showMainTabs;
    public final String repairHostFirstEnterRouteAgentIncrease;
    public final int refreshWebViewOnForeground;
    public final Function1 routeSelectionReturnWrapper;
    /**
     * Stored as passed, null included, and forwarded as the thirty-fifth argument.
     */
    public final CozeExternalShareRequest externalOpenNavigationEntry;
    public final boolean isAuthRoute;
    /**
     * Five raw Function1 callbacks in a row. Because they share one type, any reordering among
     * them compiles and routes each callback into another slot.
     */
    public final Function1 navigateToRefreshToken;
    public final Function1 onSettingsAccountSwitchRequested;
    public final Function1 trackInputSendButtonReleased;
    public final Function1 tryExecuteMainTabBridge;
    public final Function1 recordExternalShareResult;
    public final ExternalNotificationOpenUrlAdapter externalUrlBridge;
    public final Function0 navigateAuthenticatedTabNavigationProtocol;
    /**
     * applyClientConfig and the two callbacks after it are three more adjacent Function1 fields,
     * open to the same silent reordering as the group above.
     */
    public final Function1 applyClientConfig;
    public final Function1 skipVersionUpgradeWhenInvalidShareRequest;
    public final Function1 skipVersionUpgradePromptWhenShareRequestIsNull;
    public final CozeProductionBackBridge cozeProductionBackBridge;
    public final Function1 applyPendingTalentRouteToMainTabsHistory;
    public final WebContainerRouteBinding webContainer;
    public final EmbeddedWebContainerBinding embeddedWebContainerBinding;
    /**
     * The only raw Function2 field, forwarded as the fifty-first argument.
     */
    public final Function2 openFindAgentEntryRoutes;
    /**
     * One of two booleans three fields apart, the other being showDestructiveConfirmDialog. Both
     * pass through with no default or check.
     */
    public final boolean showSensitiveRoutesWhenTailButtonsMissing;
    public final CozeProductionPluginSessionHost cozeProductionPluginSessionHost;
    public final CozeStability cozeStability;
    public final boolean showDestructiveConfirmDialog;
    public final Function0 launchSessionIfAuthenticated;
    /**
     * The action execution contract and transition observer are forwarded as plain objects. invoke
     * calls no method on them or on any other captured value.
     */
    public final ActionExecutionContract actionExecutionContract;
    public final TransitionObserver transitionObserver;
    public final CozeSubscriptionActivationMonitor cozeSubscriptionActivationMonitor;
    public final CozePointsV35TopUpOwner cozePointsV35TopUpOwner;
    public final UpgradeRefundDecisionStore upgradeRefundDecisionStore;
    /**
     * A second AppSettingsRepository, separate from appSettingsRepository near the top of the
     * list. Both are forwarded in their own positions, fifth and sixty-second, whether or not they
     * are the same instance.
     */
    public final AppSettingsRepository appSettingsRepository2;
    public final CozeTeamSubscriptionSuccessMonitor cozeTeamSubscriptionSuccessMonitor;
    public final SettingsProductTrackingReporter settingsProductTrackingReporter;
    public final OrganizationAccountScopeSwitcher organizationAccountScopeSwitcher;
    public final Function1 onProductionAccountSwitched;
    public final Function0 onProductionLogout;
    public final CozeLibraBindings cozeLibraBindings;
    /**
     * The second raw Function3, sitting at position sixty-nine.
     */
    public final Function3 initialIndexWhenCompactOverlayLayout;
    public final HomeClipboardCoordinator homeClipboardCoordinator;
    public final LoginRootReplacementReasonStore loginRootReplacementReasonStore;
    public final AccountScopeSwitchLifecycle accountScopeSwitchLifecycle;
    public final CozeLaunchPopupBindings cozeLaunchPopupBindings;
    public final LaunchPopupCoordinator launchPopupCoordinator;
    /**
     * This raw Function6 is itself passed, as the seventy-fifth argument, to the static function
     * of the same name. The delegate therefore receives both the captured state and this
     * six-argument function.
     */
    public final Function6 routedRootContent;
    /**
     * Eleven int fields end the list at positions seventy-six to eighty-six, directly before the
     * Composer and Integer. None is interpreted here, and because they share one type, the
     * constructor call must list them in exactly this order or values shift with no compile error.
     */
    public final int productRiskPlugin;
    public final int connectionErrorPrefix;
    public final int featureToggleNestedKey;
    public final int compactInitialStartInset;
    public final int refreshStateHandler;
    public final int homeToolkitTabTopKey;
    public final int agentIdToNavigate;
    public final int cozeFrontierServiceHost;
    public final int recreateEnvironmentDisposable;
    public final int voteIdempotencyId;
    public final int borderColorHorizontalTail;

    @Override
    public final Object invoke(Object p0a, Object p1a) {
        // p0a is cast to Composer and p1a to Integer, the pair Compose passes to a composable
        // content function; an argument of another type throws ClassCastException before the
        // delegate runs. The delegate's return value is handed back unchanged.
        return CozeProductionRootKt.routedRootContent(this.authRepository, this.enterpriseRepository, this.onboardingRepository, this.commerceRepository, this.appSettingsRepository, this.onboardingTracker, this.onboardingNameTechnicalReporter, this.productTrackingRouteState, this.onAuthRouteActionChange, this.conversationRepository, this.conversationListRepository, this.accountScopeInitializationTracker, this.launchElapsedRealtimeMs, this.onExternalLink, this.onCozeExternalHistoryChange, this.onExternalDevEntry, this.achievementRuntimeCoordinator, this.achievementUiReporter, this.externalLaunchPendingRouteStore, this.launchAction, this.launchData, this.launchExternal, this.cozeProductionRouteIntent, this.productionTabOrdinal, this.externalWebTitle, this.onboardingGroup, this.name, this.language, this.externalOpenTechnicalReporter, this.returnToHostWhenMainHistoryEmpty, this.showMainTabs, this.repairHostFirstEnterRouteAgentIncrease, this.refreshWebViewOnForeground, this.routeSelectionReturnWrapper, this.externalOpenNavigationEntry, this.isAuthRoute, this.navigateToRefreshToken, this.onSettingsAccountSwitchRequested, this.trackInputSendButtonReleased, this.tryExecuteMainTabBridge, this.recordExternalShareResult, this.externalUrlBridge, this.navigateAuthenticatedTabNavigationProtocol, this.applyClientConfig, this.skipVersionUpgradeWhenInvalidShareRequest, this.skipVersionUpgradePromptWhenShareRequestIsNull, this.cozeProductionBackBridge, this.applyPendingTalentRouteToMainTabsHistory, this.webContainer, this.embeddedWebContainerBinding, this.openFindAgentEntryRoutes, this.showSensitiveRoutesWhenTailButtonsMissing, this.cozeProductionPluginSessionHost, this.cozeStability, this.showDestructiveConfirmDialog, this.launchSessionIfAuthenticated, this.actionExecutionContract, this.transitionObserver, this.cozeSubscriptionActivationMonitor, this.cozePointsV35TopUpOwner, this.upgradeRefundDecisionStore, this.appSettingsRepository2, this.cozeTeamSubscriptionSuccessMonitor, this.settingsProductTrackingReporter, this.organizationAccountScopeSwitcher, this.onProductionAccountSwitched, this.onProductionLogout, this.cozeLibraBindings, this.initialIndexWhenCompactOverlayLayout, this.homeClipboardCoordinator, this.loginRootReplacementReasonStore, this.accountScopeSwitchLifecycle, this.cozeLaunchPopupBindings, this.launchPopupCoordinator, this.routedRootContent, this.productRiskPlugin, this.connectionErrorPrefix, this.featureToggleNestedKey, this.compactInitialStartInset, this.refreshStateHandler, this.homeToolkitTabTopKey, this.agentIdToNavigate, this.cozeFrontierServiceHost, this.recreateEnvironmentDisposable, this.voteIdempotencyId, this.borderColorHorizontalTail, (Composer) p0a, (Integer) p1a);
    }
}
