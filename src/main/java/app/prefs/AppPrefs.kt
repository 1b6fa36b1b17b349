/*
 * Process-wide holder; the token lives only in this object's memory and starts empty in every
 * process.
 */
package app.prefs

/**
 * The signed-in user's credentials for UserApi calls. bearerToken goes into the Authorization
 * header ("Bearer <token>") of the logout call; empty means nobody is signed in.
 */
object AppPrefs {
    var bearerToken: String = ""
}
