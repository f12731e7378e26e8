package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Unmatched or null input decodes to null, so each source needs a distinct wire number.
 */
enum class ProjectImportSource(override val wireValue: BamValue) : BamWireEnum {
  LocalFile(BamValue.NumberValue(1.0)),
  GithubRepo(BamValue.NumberValue(2.0));

  companion object {

    // Matches entries by the text form of their wire value
    fun fromJson(value: BamValue?): ProjectImportSource? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
