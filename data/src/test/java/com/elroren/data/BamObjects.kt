package com.elroren.data

import com.elroren.api.BamValue

/** A BAM object answer built from its fields, as the repository tests' fake API adapters return them. */
internal fun obj(vararg fields: Pair<String, BamValue>) = BamValue.ObjectValue(mapOf(*fields))
