/*
 * One sort rule of a cheer page: field, direction and null handling.
 */
package com.sy.westudy.live.bean

data class CheerPageSortInfo(
    val direction: String,
    val property: String,
    val ignoreCase: Boolean,
    val nullHandling: String,
    val ascending: Boolean,
    val descending: Boolean
)
