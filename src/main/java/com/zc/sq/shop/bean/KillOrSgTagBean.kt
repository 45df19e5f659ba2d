/*
 * Immutable pair of a tag id and its name, both non-null strings.
 */
package com.zc.sq.shop.bean

data class KillOrSgTagBean(
    val tagId: String,
    val tagName: String
)
