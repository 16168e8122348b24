/*
 * Response whose data is a single string, empty until it is set.
 */
package com.bridalia.honeypomelo.bean

class SingleDataBean : BaseBean() {

    var data: String = ""
}
