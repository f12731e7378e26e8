/*
 * Lists where an execution environment binding comes from, with None included.
 */
package com.elroren.feature.chat

enum class ChatExecutionEnvironmentBindingSource {
    None,
    LocalProject,
    LocalAgent,
}
