/*
 * Holds an account as Moshi reads it from JSON, with @Json mapping snake_case keys onto these
 * properties and subscription matched by its own name. Only createdAt, displayName, email and id
 * are non-null; every other field may be null.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class PelraRenAccount(
  @Json(name = "created_at") val createdAt: String,
  @Json(name = "display_name") val displayName: String,
  @Json(name = "email") val email: String,
  @Json(name = "features") val featureFlags: Map<String, Boolean?>?,
  @Json(name = "id") val id: Long,
  @Json(name = "last_digest_date") val lastDigestDate: String?,
  @Json(name = "plan") val plan: String?,
  @Json(name = "plan_description") val planDescription: String?,
  @Json(name = "plan_expires_at") val planExpiresAt: String?,
  @Json(name = "send_digest_at") val sendDigestAt: String?,
  @Json(name = "send_digest_at_description") val sendDigestAtDescription: String?,
  val subscription: AccountSubscription?,
  @Json(name = "timezone") val timezone: String?,
  @Json(name = "trial_expires_at") val trialExpiresAt: String?,
  @Json(name = "updated_at") val updatedAt: String?,
  @Json(name = "websocket_token") val websocketToken: String?,
  @Json(name = "workspaces") val workspaces: List<Workspace>?
) {

  // Derived from the "todo_details" feature flag; absent or null means disabled.
  val todoDetailsEnabled: Boolean = featureFlags?.get("todo_details") ?: false

}
