package com.elroren.inputarea

/** Action taken on an AskForUser prompt. */
enum class AskForUserAction { Submit, Skip }
