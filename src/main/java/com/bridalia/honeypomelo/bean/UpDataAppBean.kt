/*
 * Response that wraps one nullable VersionControlData record in its data field.
 */
package com.bridalia.honeypomelo.bean

class UpDataAppBean : BaseBean() {

    var data: VersionControlData? = null
}
