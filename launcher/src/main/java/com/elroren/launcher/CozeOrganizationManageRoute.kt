/*
 * Hosts the organization management screen in the launcher. It feeds the screen the repositories,
 * the launch options and two composition locals: an optional snapshot store and a pending
 * account-scope-switch flag. Picking an organization is handed to the account scope coordinator,
 * with a destination taken from the launch params. Logout records a manual-logout reason when it
 * is confirmed and routes to "login" once it succeeds.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.feature.enterprise.OrganizationManageSnapshotStore

internal val LocalOrganizationManageSnapshotStore =
    staticCompositionLocalOf<OrganizationManageSnapshotStore?> { null }
/**
 * Defaults to false, so the screen is told to restore from the snapshot only where a provider sets
 * this flag.
 */
internal val LocalOrganizationAccountScopeSwitchPending = staticCompositionLocalOf { false }

@Composable
internal fun CozeOrganizationManageRoute(
    repositories: CozeProductionRepositories,
    launchParams: OrganizationManageLaunchParams,
    accountScopeCoordinator: OrganizationAccountScopeSwitchCoordinator,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Read here during composition because the logout callback below runs outside it; a null store
    // just skips marking the reason.
    val loginRootReplacementReasonStore = LocalLoginRootReplacementReasonStore.current
    com.elroren.feature.enterprise.OrganizationManageScreen(
        enterpriseRepository = repositories.enterpriseRepository,
        authRepository = repositories.authRepository,
        technicalReporter = createCozeProductionOrganizationTechnicalReporter(
            repositories.slardarReporter,
        ),
        initialJoined = launchParams.defaultJoined,
        showLogout = launchParams.showLogout,
        snapshotStore = LocalOrganizationManageSnapshotStore.current,
        restoreFromSnapshot = LocalOrganizationAccountScopeSwitchPending.current,
        onBack = onBack,
        onSelectOrganization = { organization ->
            accountScopeCoordinator.switchTo(
                organization = organization,
                destination = launchParams.organizationSwitchDestination(),
            )
        },
        onLogoutConfirmed = {
            loginRootReplacementReasonStore?.mark(LoginRootReplacementReason.ManualLogout)
        },
        onLogoutSuccess = { navigate("login") },
    )
}
