/*
 * The two tabs of the model-select panel, in declaration order.
 */
package com.elroren.inputarea

internal enum class ModelSelectPanelTab {
    Language,
    Multimodal;
}
