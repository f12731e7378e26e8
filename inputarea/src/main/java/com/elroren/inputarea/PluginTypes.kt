/*
 * Reads a plugin's id through a plain function.
 */
package com.elroren.inputarea

fun getInputAreaPluginId(plugin: InputAreaPlugin): String = plugin.id
