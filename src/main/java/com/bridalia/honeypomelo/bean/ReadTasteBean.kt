/*
 * Response with a nullable list of entries. Each entry carries its own isSelected flag, which
 * starts false.
 */
package com.bridalia.honeypomelo.bean

class ReadTasteBean : BaseBean() {

    var data: List<ReadTasteDataBean>? = null

    class ReadTasteDataBean {
        var id: Int = 0
        var type: Int = 0
        var isSelected: Boolean = false
        var name: String = ""
    }
}
