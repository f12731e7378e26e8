/*
 * Reports an exposure for an option whose hasModelAccess is false, and only while open is true;
 * otherwise, or when onInaccessibleModelShow is null, nothing happens.
 */
package com.elroren.inputarea

internal fun reportInaccessibleModel(
    open: Boolean,
    option: ModelSelectOption,
    modelTracking: ModelSelectTrackingHandlers,
    triggerType: ModelSelectModelType,
    triggerLabel: String,
) {
    if (open && !option.hasModelAccess) {
        modelTracking.onInaccessibleModelShow?.invoke(
            ModelSelectModelClickContext(
                model = option,
                modelType = triggerType,
                triggerLabel = triggerLabel,
            ),
        )
    }
}
