/*
 * Passes a customer id and value to the repository and wraps the outcome as an
 * UpdateCustomerResult.
 */
package conversation

import app.cache.ArticleSource

class UpdateCustomerUseCase(
    private val repository: ArticleSource
) {
    suspend fun updateCustomer(customerId: String, value: String): UpdateCustomerResult {
        return try {
            repository.fetchArticleByUrl(customerId, value)
            UpdateCustomerResult.Success
        } catch (e: Exception) {
            UpdateCustomerResult.Error(e)
        }
    }
}
