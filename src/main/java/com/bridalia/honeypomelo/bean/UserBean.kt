/*
 * Response that carries one nullable user record, and every field of that record defaults to an
 * empty string. equalsUser compares two responses on only four of those fields.
 */
package com.bridalia.honeypomelo.bean

class UserBean : BaseBean() {

    var data: UserModel? = null

    class UserModel {
        var id: String = ""
        var mobilePhone: String = ""
        var channelId: String = ""
        var gender: String = ""
        var sex: String = ""
        var interest: String = ""
        var nickName: String = ""
        var headPic: String = ""
        var ip: String = ""
        var cIp: String = ""
        var firstAdClick: String = ""
        var regDay: String = ""
        var regTime: String = ""
        var advertCount: String = ""
    }

    /**
     * Only id, nickName, headPic and interest are checked. If both data values are null, each pair
     * is null and the result is true. If only one side is null, its id of null differs from the
     * other side's id, which is at least an empty string, so the result is false.
     */
    fun equalsUser(other: UserBean): Boolean {
        if (data?.id != other.data?.id) {
            return false
        }
        if (data?.nickName != other.data?.nickName) {
            return false
        }
        if (data?.headPic != other.data?.headPic) {
            return false
        }
        if (data?.interest != other.data?.interest) {
            return false
        }
        return true
    }
}
