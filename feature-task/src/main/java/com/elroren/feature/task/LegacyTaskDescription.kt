/*
 * Enumerates the five description variants of a legacy task, including None.
 */
package com.elroren.feature.task

enum class LegacyTaskDescription {
    None,
    SearchSourceCount,
    ImageSourceCount,
    Arguments,
    FirstFileName,
}
