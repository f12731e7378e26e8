/*
 * Names the two visual styles of the task input: filled or plain.
 */
package com.elroren.feature.task

public enum class TaskInputVariant {
    Filled,
    Plain,
}
