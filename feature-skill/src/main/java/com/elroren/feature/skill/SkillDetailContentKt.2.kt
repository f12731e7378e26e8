package com.elroren.feature.skill
