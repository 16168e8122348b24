/*
 * All eight constructor properties are non-null. The generated equals, hashCode and copy use every
 * one of them.
 */
package com.bridalia.honeypomelo.bean

data class VersionControlData(
    var androidUpdateUrl: String,
    var androidVersion: String,
    var authenticationControl: Int,
    var iosUpdateUrl: String,
    var iosVersion: String,
    var limitControl: String,
    var randomNumber: Int,
    var servicePhone: String
)
