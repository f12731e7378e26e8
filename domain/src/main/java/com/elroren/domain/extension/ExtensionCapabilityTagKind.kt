/*
 * Lists the seven kinds an ExtensionCapabilityTag can be classified under.
 */
package com.elroren.domain.extension

enum class ExtensionCapabilityTagKind {
    NaturalLanguage,
    ImageInput,
    FileOutput,
    Connector,
    Panel,
    Skill,
    Tool
}
