/*
 * Top-level string ids for the file-reference plugin: its plugin id, its segment type, and its
 * insert and remove action ids.
 */
@file:JvmName("InputArea_com_elroren_inputarea_scenes_coding_chat_input_mobile_model_plugins_file_reference_types")

package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

internal const val FILE_REFERENCE_PLUGIN_ID = "file-reference"

/**
 * This id and the two action ids all start with the plugin id as a prefix.
 */
internal const val FILE_REFERENCE_SEGMENT_TYPE = "file-reference.file"

internal const val FILE_REFERENCE_INSERT_ACTION_ID = "file-reference.insert"

internal const val FILE_REFERENCE_REMOVE_ACTION_ID = "file-reference.remove"
