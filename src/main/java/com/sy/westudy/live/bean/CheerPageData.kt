package com.sy.westudy.live.bean

//分页
data class CheerPageData(
    val code: Int,
    val message: String,
    val data: CheerPageResponse? = null
)
