/*
 * Stores the screen args, plan type and option, a nullable index, the selected-plan MutableState
 * and a coroutine scope. It can be called as a three-argument function whose arguments are the
 * last stable, current offer and back contexts. Each call forwards the six stored values and the
 * three strings to SettingsCommerceScreensKt.handlePurchaseContexts. It captures the same six
 * values as SubscriptionDetailRenewHandler.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.commerce.SubscriptionPlanOption;
import com.elroren.domain.commerce.SubscriptionPlanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionDetailPurchaseHandler implements Function3 {
    public final SubscriptionDetailScreenArgs args;
    public final SubscriptionPlanType planType;
    public final SubscriptionPlanOption planOption;
    public final Integer selectedIndex;
    public final MutableState selectedState;
    public final CoroutineScope scope;

    public SubscriptionDetailPurchaseHandler(SubscriptionDetailScreenArgs args, SubscriptionPlanType planType, SubscriptionPlanOption planOption, Integer selectedIndex, MutableState selectedState, CoroutineScope scope) {
        this.args = args;
        this.planType = planType;
        this.planOption = planOption;
        this.selectedIndex = selectedIndex;
        this.selectedState = selectedState;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        Unit unitHandlePurchaseContexts;
        // All three arguments are Strings, so swapping their order would not fail a cast and would
        // quietly send the wrong context; any non-String argument throws ClassCastException.
        String lastStableContext = (String) p1;
        String currentOfferContext = (String) p2;
        String backContext = (String) p3;
        unitHandlePurchaseContexts = SettingsCommerceScreensKt.handlePurchaseContexts(this.args, this.planType, this.planOption, this.selectedIndex, this.selectedState, this.scope, lastStableContext, currentOfferContext, backContext);
        return unitHandlePurchaseContexts;
    }
}
