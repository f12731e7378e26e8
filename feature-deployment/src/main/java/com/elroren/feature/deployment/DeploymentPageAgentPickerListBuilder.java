/*
 * Holds the picker's content, state, config and select and dismiss callbacks, then, when invoked
 * with a LazyListScope, passes them all with that scope to
 * DeploymentPageAgentPickerKt.buildAgentList.
 */
package com.elroren.feature.deployment;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Lazy list content block that builds the agent picker list.
 */
public final class DeploymentPageAgentPickerListBuilder implements Function1 {

    public final DeploymentPageAgentPickerContent content;

    public final DeploymentPageAgentPickerState state;

    public final DeploymentAgentPickerConfig config;

    /**
     * Raw Function1, so its argument type is not checked here; it is passed to buildAgentList
     * unchanged.
     */
    public final Function1 onSelect;

    public final Function0 onDismiss;

    public DeploymentPageAgentPickerListBuilder(DeploymentPageAgentPickerContent deploymentPageAgentPickerContent, DeploymentPageAgentPickerState deploymentPageAgentPickerState, DeploymentAgentPickerConfig deploymentAgentPickerConfig, Function1 function1, Function0 function0) {
        this.content = deploymentPageAgentPickerContent;
        this.state = deploymentPageAgentPickerState;
        this.config = deploymentAgentPickerConfig;
        this.onSelect = function1;
        this.onDismiss = function0;
    }

    /**
     * The argument must be a LazyListScope, or the cast throws ClassCastException; Unit is
     * returned because the work is done by buildAgentList.
     */
    @Override
    public final Object invoke(Object obj) {
        DeploymentPageAgentPickerKt.buildAgentList(this.content, this.state, this.config, this.onSelect, this.onDismiss, (LazyListScope) obj);
        return kotlin.Unit.INSTANCE;
    }
}
