/*
 * Takes a DeviceDetail on each call and forwards it to deviceResult, along with the captured
 * scope, plugin session host, repositories, device arguments, runtime dependency and a read-only
 * State. It returns the delegate's result unchanged.
 */
package com.elroren.launcher;

import androidx.compose.runtime.State;

import com.elroren.domain.device.DeviceDetail;
import com.elroren.runtime.CozeRuntimeDepend;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DeviceRouteRendererLambda implements Function1 {
    /**
     * suspendDialogVisibleState is kept as deviceState; every other argument keeps its own name.
     */
    public DeviceRouteRendererLambda(CoroutineScope scope, CozeProductionPluginSessionHost pluginSessionHost, CozeProductionRepositories repositories, CozeDeviceKindAndIdArgs deviceArgs, CozeRuntimeDepend runtimeDepend, State suspendDialogVisibleState) {
        this.scope = scope;
        this.pluginSessionHost = pluginSessionHost;
        this.repositories = repositories;
        this.deviceArgs = deviceArgs;
        this.runtimeDepend = runtimeDepend;
        this.deviceState = suspendDialogVisibleState;
    }

    public final CoroutineScope scope;
    public final CozeProductionPluginSessionHost pluginSessionHost;
    public final CozeProductionRepositories repositories;
    public final CozeDeviceKindAndIdArgs deviceArgs;
    public final CozeRuntimeDepend runtimeDepend;
    public final State deviceState;

    @Override
    public final Object invoke(Object p0) {
        // A non-DeviceDetail argument throws ClassCastException here; null passes the cast.
        return CozeProductionDeviceRouteRendererKt.deviceResult(this.scope, this.pluginSessionHost, this.repositories, this.deviceArgs, this.runtimeDepend, this.deviceState, (DeviceDetail) p0);
    }
}
