package com.elroren.launcher

private const val KMP_PERSONAL_SENTINEL = ""
