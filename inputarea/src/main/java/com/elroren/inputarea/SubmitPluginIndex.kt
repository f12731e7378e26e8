/*
 * The stop button shows only while running, with empty input and while not submitting.
 */
@file:JvmName("Inputarea_scenes_coding_builder_chat_submit_plugin_indexKt")

package com.elroren.inputarea

fun shouldShowBuilderStopButton(
    running: Boolean,
    isEmpty: Boolean,
    submitting: Boolean,
): Boolean = running && isEmpty && !submitting
