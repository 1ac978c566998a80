/*
 * Holds one page of cheer records, with its paging counts and sort rules.
 */
package com.sy.westudy.live.bean

data class CheerPageResponse(
    val content: List<CheerRecordInfo>?,
    val last: Boolean,
    val totalPages: Int,
    val totalElements: Int,
    val sort: List<CheerPageSortInfo>,
    val first: Boolean,
    val numberOfElements: Int,
    val size: Int,
    val number: Int
)
