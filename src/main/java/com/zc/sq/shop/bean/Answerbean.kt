/*
 * Pairs a questionnaire id with its list of problem entries.
 */
package com.zc.sq.shop.bean

data class Answerbean(
    val questionnaireId: String,
    val result: List<ProblemListBean>
)
