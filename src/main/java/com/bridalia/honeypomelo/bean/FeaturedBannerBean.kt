/*
 * Response whose data is a nullable list of BookDataBean entries.
 */
package com.bridalia.honeypomelo.bean

class FeaturedBannerBean : BaseBean() {

    var data: ArrayList<BookDataBean>? = null
}
