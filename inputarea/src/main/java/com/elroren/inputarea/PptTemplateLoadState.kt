/*
 * Stages of loading PPT templates, from idle to loaded or failed.
 */
package com.elroren.inputarea

enum class PptTemplateLoadState {
    Idle,
    Loading,
    Loaded,
    Failed,
}
