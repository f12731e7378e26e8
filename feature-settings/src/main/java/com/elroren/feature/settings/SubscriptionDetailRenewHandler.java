/*
 * Stores the same six values as SubscriptionDetailPurchaseHandler: screen args, plan type and
 * option, a nullable index, the selected-plan MutableState and a coroutine scope. It is called
 * with three context strings and forwards everything to
 * SettingsCommerceScreensKt.handleRenewContexts instead. Apart from the function it calls, invoke
 * works in the same way as in SubscriptionDetailPurchaseHandler.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.commerce.SubscriptionPlanOption;
import com.elroren.domain.commerce.SubscriptionPlanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionDetailRenewHandler implements Function3 {
    public final SubscriptionDetailScreenArgs args;
    public final SubscriptionPlanType planType;
    public final SubscriptionPlanOption planOption;
    public final Integer selectedIndex;
    public final MutableState selectedState;
    public final CoroutineScope scope;

    public SubscriptionDetailRenewHandler(SubscriptionDetailScreenArgs args, SubscriptionPlanType planType, SubscriptionPlanOption planOption, Integer selectedIndex, MutableState selectedState, CoroutineScope scope) {
        this.args = args;
        this.planType = planType;
        this.planOption = planOption;
        this.selectedIndex = selectedIndex;
        this.selectedState = selectedState;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        Unit unitHandleRenewContexts;
        // The three contexts are passed by position and all share the String type, so their order
        // is not checked by the casts; a non-String argument throws ClassCastException.
        String lastStableContext = (String) p1;
        String currentOfferContext = (String) p2;
        String backContext = (String) p3;
        unitHandleRenewContexts = SettingsCommerceScreensKt.handleRenewContexts(this.args, this.planType, this.planOption, this.selectedIndex, this.selectedState, this.scope, lastStableContext, currentOfferContext, backContext);
        return unitHandleRenewContexts;
    }
}
