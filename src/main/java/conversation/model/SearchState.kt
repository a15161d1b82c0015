/*
 * A closed set of search states. Error and Loading keep the search term, while Initial and More
 * carry untyped items with a hasMore flag.
 */
package conversation.model

internal sealed class SearchState {
    object Idle : SearchState()
    object Empty : SearchState()
    data class Error(val searchTerm: String) : SearchState()
    data class Loading(val searchTerm: String) : SearchState()
    object Cancelled : SearchState()
    object Closed : SearchState()
    object Dismissed : SearchState()
    data class Initial(val items: List<Any>, val hasMore: Boolean) : SearchState()
    data class More(val items: List<Any>, val hasMore: Boolean) : SearchState()
}
