/*
 * Sign-in action: Login carries just an email string.
 */
package app.state

import app.mvi.Action

sealed class AuthAction : Action {

    data class Login(val email: String) : AuthAction()
}
