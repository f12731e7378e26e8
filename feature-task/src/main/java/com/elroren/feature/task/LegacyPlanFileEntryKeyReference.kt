package com.elroren.feature.task

// Key selector for plan file list items.
internal val legacyPlanFileEntryKey = LegacyPlanFileEntry::key
