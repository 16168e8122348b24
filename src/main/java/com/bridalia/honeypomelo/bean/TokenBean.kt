package com.bridalia.honeypomelo.bean

/** The carrier token the one-key-login SDK hands back. */
class TokenBean {
    /**
     * The token starts empty rather than null.
     */
    var token: String = ""
}
