package com.elroren.web.contract
