package commentmodel

import yo.lib.mp.model.options.GeneralSettings

/**
 * Stand-in for the comments sign-in (the token exchange behind app.token.TokenApi is not
 * available here): the user is always signed in as this device's account, its id made from the
 * app's client id, its name "You".
 */
object Account {
    @JvmStatic
    val id: String
        get() = "device-" + GeneralSettings.getClientId()

    @JvmStatic
    val name: String
        get() = "You"
}
