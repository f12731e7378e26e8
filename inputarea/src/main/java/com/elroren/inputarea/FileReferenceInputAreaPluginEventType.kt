/*
 * Holds the action id string that requests inserting a file reference.
 */
package com.elroren.inputarea

object FileReferenceInputAreaPluginEventType {
    const val Insert = "file-reference.insert"
}
