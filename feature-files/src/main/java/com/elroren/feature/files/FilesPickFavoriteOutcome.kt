package com.elroren.feature.files

/** How picking a file to favorite ended: nothing picked, or the favorite saved. */
enum class FilesPickFavoriteOutcome { Cancelled, Saved }
