/*
 * Immutable video record with image, title, playback URL, view count and text.
 */
package com.zc.sq.shop.bean

data class ResultVideo(
    val id: String,
    val imgUrl: String,
    val title: String,
    val videoUrl: String,
    val viewCount: Int,
    val content: String,
    val article:String
) {
}
