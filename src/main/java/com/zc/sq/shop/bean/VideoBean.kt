package com.zc.sq.shop.bean

/**
 * Holds one page of ResultVideo results, with page number, total pages and state.
 */
data class VideoBean(val pageNo: Int,
                     val result: List<ResultVideo>,
                     val state: String,
                     val totalPage: Int
                    )
