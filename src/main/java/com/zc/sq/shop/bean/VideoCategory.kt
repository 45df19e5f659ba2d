package com.zc.sq.shop.bean

/**
 * Category whose name and isCheck can change, which also changes its equality and hashCode.
 */
data class VideoCategory(val id: String,
                         var name: String,
                         var isCheck:Boolean
    )
