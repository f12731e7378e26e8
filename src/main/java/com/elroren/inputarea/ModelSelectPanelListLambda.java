/*
 * Captures the selection config, the selected option, a flag, tracking handlers, a selection
 * callback and draft storage. When given a LazyListScope, it forwards them to
 * modelSelectPanelItems and returns the result.
 */
package com.elroren.inputarea;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

public final class ModelSelectPanelListLambda implements Function1 {

    /**
     * Stored by position: selectedModel becomes selectedOption, showManagerTag becomes
     * showDivider, and onDismiss, a DraftPersistenceStorage, becomes draftStorage.
     */
    public ModelSelectPanelListLambda(ModelSelectConfig selectConfig, ModelSelectOption selectedModel, boolean showManagerTag, ModelSelectTrackingHandlers trackingHandlers,
                               Function1 onModelSelected, DraftPersistenceStorage onDismiss) {
        this.config = selectConfig;
        this.selectedOption = selectedModel;
        this.showDivider = showManagerTag;
        this.trackingHandlers = trackingHandlers;
        this.onSelect = onModelSelected;
        this.draftStorage = onDismiss;
    }

    public final ModelSelectConfig config;
    public final ModelSelectOption selectedOption;
    public final boolean showDivider;
    public final ModelSelectTrackingHandlers trackingHandlers;
    public final Function1 onSelect;
    public final DraftPersistenceStorage draftStorage;

    @Override
    public final Object invoke(Object p0) {
        // The argument is cast to LazyListScope, the receiver Compose lazy lists hand to their
        // content block; anything else throws ClassCastException.
        return Model_select_panelKt.modelSelectPanelItems(this.config, this.selectedOption, this.showDivider, this.trackingHandlers, this.onSelect, this.draftStorage, (LazyListScope) p0);
    }
}
