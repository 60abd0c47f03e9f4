package com.valronix.mahmoodrice.base

/**
 * An item that TextListAdapter shows as one row of text.
 */
interface TextListItem {
    val title: String
}
