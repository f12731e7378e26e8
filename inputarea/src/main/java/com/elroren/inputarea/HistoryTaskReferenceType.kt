/*
 * Reference kinds; the serializer sends ids only for Matter references.
 */
package com.elroren.inputarea

enum class HistoryTaskReferenceType {
    Matter,
    File,
}
