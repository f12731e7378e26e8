package com.elroren.runtime.network
