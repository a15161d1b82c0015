/*
 * Holds only the workspace to select; the state arrives at invoke, so one instance applies to any
 * state.
 */
package com.pelraren.todos

import com.pelraren.api.model.Workspace

/**
 * State reducer that swaps in the given workspace and leaves every other field as it was.
 */
internal class WorkspaceChangedUpdate(private val workspace: Workspace) : (TodosState) -> TodosState {

    override fun invoke(it: TodosState) = it.copy(selectedWorkspace = workspace)
}
