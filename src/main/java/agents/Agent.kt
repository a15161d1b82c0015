package agents

import chat.ui.AuthorUi

/** The chat header's agents are the chat's authors (ChatViewState.agents and assignedAgent). */
typealias Agent = AuthorUi
