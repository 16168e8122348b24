/*
 * Response body with a nullable list of banner entries. Every BannerModel field is a string that
 * defaults to empty.
 */
package com.bridalia.honeypomelo.bean

class BannerBean : BaseBean() {

    var data: ArrayList<BannerModel>? = null

    class BannerModel {
        var id: String = ""
        var elementId: String = ""
        var type: String = ""
        var location: String = ""
        var logo: String = ""
        var state: String = ""
        var sort: String = ""
        var createTime: String = ""
    }
}
