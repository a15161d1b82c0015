/*
 * Outcome of a customer update: success or the caught error.
 */
package conversation

sealed class UpdateCustomerResult {
    object Success : UpdateCustomerResult()
    data class Error(val throwable: Throwable) : UpdateCustomerResult()
}
