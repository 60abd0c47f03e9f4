/*
 * A video's title and address; getThumbnail reads the address's "v" parameter.
 */
package com.valronix.mahmoodrice.data.model

data class Video(val title: String, val url: String)
