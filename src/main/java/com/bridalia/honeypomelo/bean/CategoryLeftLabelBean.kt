/*
 * Response with a nullable list of category labels. Each label has string id, name and type
 * values.
 */
package com.bridalia.honeypomelo.bean

class CategoryLeftLabelBean : BaseBean() {

    var data: ArrayList<CategoryLeftLabelModel>? = null

    class CategoryLeftLabelModel {

        var id: String = ""
        var name: String = ""
        var type: String = ""
    }
}
