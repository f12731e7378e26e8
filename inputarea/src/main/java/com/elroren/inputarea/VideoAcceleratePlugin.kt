package com.elroren.inputarea

const val VIDEO_ACCELERATE_RENDERER_ID = "video-accelerate.banner"
