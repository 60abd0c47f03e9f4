/*
 * Holds contact details and social links; every field defaults to an empty string.
 */
package com.valronix.mahmoodrice.utils

data class ContactPage(
    val address: String = "",
    val email: String = "",
    val fax: String = "",
    val phone: String = "",
    val twitter: String = "",
    val instagram: String = "",
    val facebook: String = "",
    val youtube: String = ""
)
