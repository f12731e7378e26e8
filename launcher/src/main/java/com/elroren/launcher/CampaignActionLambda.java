/*
 * Binds seven values (scope, campaign repository, runtime dependency, placement and action keys,
 * dispatcher and a completion callback). When invoked with a placement and an action, it hands all
 * nine to onCampaignAction and returns whatever that returns. The two keys are fixed at
 * construction, while the placement and action objects arrive with each call.
 */
package com.elroren.launcher;

import com.elroren.domain.commerce.CampaignAction;
import com.elroren.domain.commerce.CampaignPlacement;
import com.elroren.domain.commerce.CampaignRepository;
import com.elroren.runtime.CozeRuntimeDepend;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CampaignActionLambda implements Function2 {
    /**
     * onActionResult is stored as onComplete; the other arguments keep their names. placementKey
     * and actionKey are both String, so swapping them at the construction site compiles but sends
     * each key into the other slot.
     */
    public CampaignActionLambda(CoroutineScope scope, CampaignRepository campaignRepository, CozeRuntimeDepend runtimeDepend, String placementKey, String actionKey, CampaignActionDispatcher actionDispatcher, Function0 onActionResult) {
        this.scope = scope;
        this.campaignRepository = campaignRepository;
        this.runtimeDepend = runtimeDepend;
        this.placementKey = placementKey;
        this.actionKey = actionKey;
        this.actionDispatcher = actionDispatcher;
        this.onComplete = onActionResult;
    }

    public final CoroutineScope scope;
    public final CampaignRepository campaignRepository;
    public final CozeRuntimeDepend runtimeDepend;
    public final String placementKey;
    public final String actionKey;
    public final CampaignActionDispatcher actionDispatcher;
    public final Function0 onComplete;

    @Override
    public final Object invoke(Object p0, Object p1a) {
        // p0 must be a CampaignPlacement and p1a a CampaignAction; another type throws
        // ClassCastException, and null passes the cast.
        return CozeProductionCampaignWiringKt.onCampaignAction(this.scope, this.campaignRepository, this.runtimeDepend, this.placementKey, this.actionKey, this.actionDispatcher, this.onComplete, (CampaignPlacement) p0, (CampaignAction) p1a);
    }
}
