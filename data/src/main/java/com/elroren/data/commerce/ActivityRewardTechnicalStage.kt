/*
 * Stages a technical event can carry: start, success, failure and presentation-cache failure.
 */
package com.elroren.data.commerce

enum class ActivityRewardTechnicalStage {
    Start,
    Success,
    Failure,
    PresentationCacheFailure,
}
