/*
 * Shared status, message and total fields that the response beans here extend.
 */
package com.bridalia.honeypomelo.bean

open class BaseBean {

    var status: Int = 0
    var message: String = ""
    var total: Int = 0
}
