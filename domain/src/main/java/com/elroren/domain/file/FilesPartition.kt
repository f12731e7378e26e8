/*
 * Selects which area, Work or Memory, the repository's file queries address.
 */
package com.elroren.domain.file

enum class FilesPartition { Work, Memory }
