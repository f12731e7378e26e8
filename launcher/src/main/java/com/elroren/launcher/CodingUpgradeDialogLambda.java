/*
 * Holds a scope, two MutableState holders, a result callback, a dialog host and the repositories,
 * and on each String call forwards all of them to upgradeDialogResult, returning its result. The
 * state holders are shared by reference with whoever built this instance.
 */
package com.elroren.launcher;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class CodingUpgradeDialogLambda implements Function1 {
    /**
     * Stored by position, not name: onOpenDrawerRequested fills upgradeDialogVisible,
     * resolveOpenAccountSwitchRequest fills onUpgradeResult, executeTeamOneClickUpgrade fills
     * dialogHost, buildSuccessNavigationEntry fills upgradeDialogState, and emitOpenAccountSwitch
     * fills repositories.
     */
    public CodingUpgradeDialogLambda(CoroutineScope scope, MutableState onOpenDrawerRequested, Function1 resolveOpenAccountSwitchRequest, CozeUpgradeDialogHost executeTeamOneClickUpgrade, MutableState buildSuccessNavigationEntry, CozeProductionRepositories emitOpenAccountSwitch) {
        this.scope = scope;
        this.upgradeDialogVisible = onOpenDrawerRequested;
        this.onUpgradeResult = resolveOpenAccountSwitchRequest;
        this.dialogHost = executeTeamOneClickUpgrade;
        this.upgradeDialogState = buildSuccessNavigationEntry;
        this.repositories = emitOpenAccountSwitch;
    }

    public final CoroutineScope scope;
    public final MutableState upgradeDialogVisible;
    public final Function1 onUpgradeResult;
    public final CozeUpgradeDialogHost dialogHost;
    public final MutableState upgradeDialogState;
    public final CozeProductionRepositories repositories;

    @Override
    public final Object invoke(Object p0) {
        return CozeProductionCodingRouteRendererKt.upgradeDialogResult(this.scope, this.upgradeDialogVisible, this.onUpgradeResult, this.dialogHost, this.upgradeDialogState, this.repositories, (String) p0);
    }
}
