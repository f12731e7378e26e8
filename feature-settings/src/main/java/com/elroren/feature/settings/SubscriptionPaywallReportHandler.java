/*
 * Captures the plan type and option, a nullable index, the selected-plan MutableState, the screen
 * args, a coroutine scope and a Set of expanded ids. When called with a PaywallCampaignReportable,
 * it hands all of these and the reportable to SettingsCommerceScreensKt.reportPaywallCampaign. Its
 * constructor order differs from the purchase and renew handlers, with planType first and args
 * fifth.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.commerce.SubscriptionPlanOption;
import com.elroren.domain.commerce.SubscriptionPlanType;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionPaywallReportHandler implements Function1 {
    public final SubscriptionPlanType planType;
    public final SubscriptionPlanOption planOption;
    public final Integer selectedIndex;
    public final MutableState selectedState;
    public final SubscriptionDetailScreenArgs args;
    public final CoroutineScope scope;
    /**
     * Kept by reference, so it is the same Set object the creator and PaywallPlanCardLayoutHandler
     * may hold, not a copy.
     */
    public final Set expandedIds;

    public SubscriptionPaywallReportHandler(SubscriptionPlanType planType, SubscriptionPlanOption planOption, Integer selectedIndex, MutableState selectedState, SubscriptionDetailScreenArgs args, CoroutineScope scope, Set expandedIds) {
        this.planType = planType;
        this.planOption = planOption;
        this.selectedIndex = selectedIndex;
        this.selectedState = selectedState;
        this.args = args;
        this.scope = scope;
        this.expandedIds = expandedIds;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitReportPaywallCampaign;
        // The argument must be a PaywallCampaignReportable or null; any other type fails the cast
        // with ClassCastException.
        unitReportPaywallCampaign = SettingsCommerceScreensKt.reportPaywallCampaign(this.planType, this.planOption, this.selectedIndex, this.selectedState, this.args, this.scope, this.expandedIds, (PaywallCampaignReportable) obj);
        return unitReportPaywallCampaign;
    }
}
