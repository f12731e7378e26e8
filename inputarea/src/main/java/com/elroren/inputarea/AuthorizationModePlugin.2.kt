package com.elroren.inputarea

const val AUTHORIZATION_MODE_OPTIONS_RENDERER_ID = "authorization-mode.options-left"
