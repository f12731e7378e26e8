/*
 * Captures a coroutine scope, a map, a runtime dependency and two callbacks, and on each call with
 * two strings forwards all seven values to skillsProductResult. That call's own result is dropped
 * and Unit is returned, so callers see only its side effects.
 */
package com.elroren.launcher;

import com.elroren.runtime.CozeRuntimeDepend;

import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AgentRouteRendererLambda implements Function2 {
    /**
     * Values land in fields by position: productProfileState goes to routeParams, onUpgradeResult
     * to onAgentAction, and chromeMinimalPredicate to onAgentEvent.
     */
    public AgentRouteRendererLambda(CoroutineScope scope, Map productProfileState, CozeRuntimeDepend runtimeDepend, Function1 onUpgradeResult, Function2 chromeMinimalPredicate) {
        this.scope = scope;
        this.routeParams = productProfileState;
        this.runtimeDepend = runtimeDepend;
        this.onAgentAction = onUpgradeResult;
        this.onAgentEvent = chromeMinimalPredicate;
    }

    public final CoroutineScope scope;
    public final Map routeParams;
    public final CozeRuntimeDepend runtimeDepend;
    public final Function1 onAgentAction;
    public final Function2 onAgentEvent;

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both arguments are cast to String; a non-String throws ClassCastException before the
        // delegate runs, while null passes the cast.
        CozeProductionAgentRouteRendererKt.skillsProductResult(this.scope, this.routeParams, this.runtimeDepend, this.onAgentAction, this.onAgentEvent, (String) p0, (String) p1);
        return Unit.INSTANCE;
    }
}
