package com.elroren.feature.projectinstruction
