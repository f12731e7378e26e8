/*
 * Has the same fields and construction as CodingDeployEnvConfirmHandler. Its invoke casts the
 * argument to CodingProductionEnv and calls invoke$pauseDeployAction instead of the resume action,
 * returning that call's result.
 */
package com.elroren.feature.coding;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.elroren.domain.coding.CodingDeployPage;
import com.elroren.domain.coding.CodingProductionEnv;

import kotlin.jvm.functions.Function1;

public final class CodingDeployEnvSelectHandler implements Function1 {
    public final CodingDeployPage deployPage;

    public final String projectId;

    public final MutableState selectedEnv;

    public final MutableState strategy;

    public final State uiState;

    public CodingDeployEnvSelectHandler(State uiState, CodingDeployPage deployPage, String projectId, MutableState selectedEnv, MutableState strategy) {
        this.uiState = uiState;
        this.deployPage = deployPage;
        this.projectId = projectId;
        this.selectedEnv = selectedEnv;
        this.strategy = strategy;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object env) {
        // An argument that is not a CodingProductionEnv throws ClassCastException before
        // pauseDeployAction is reached. The other arguments follow the order of the constructor's
        // parameters.
        return CodingProjectDeployScreenKt$CodingProjectDeployScreen$6$1.invoke$pauseDeployAction(this.uiState, this.deployPage, this.projectId, this.selectedEnv, this.strategy, (CodingProductionEnv) env);
    }
}
