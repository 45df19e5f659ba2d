package com.zc.sq.shop.bean

/**
 * Data class, so equals, hashCode and copy cover every field. Only tyrePosition and the fields
 * after it, except carType, lack defaults and must be passed whenever the class is built, so a new
 * field without a default breaks every caller. tyrePosition is the one Int; ids and durations are
 * strings.
 */
data class ShouHouDetailBean(
    //车里程
    val carMileage: String = "",

    //车牌号
    val carNumber: String = "",

    //车标
    val carTag: String = "",

    //车使用年份
    val carYear: String = "",

    //客户
    val clientId: String = "",

    //客户反馈
    val complaintContent: String = "",

    //联系人
    val consumerName: String = "",

    //客户电话
    val consumerPhone: String = "",

    //破坏位置
    val damagePosition: String = "",

    //车使用时长
    val dates: String = "",

    //花纹沟底深度
    val ditchDeep: String = "",

    //dot
    val dot: String = "",

    //主键
    val id: String = "",

    //单号
    val number: String = "",

    //其他原因
    val otherPathogeny: String = "",

    //轮胎原因（型号） 1,2,3
    val pathogenyIds: String = "",

    //轮胎原因（名称）
    val pathogenyNames: String = "",

    //花纹型号
    val patternId: String = "",

    //花纹名称
    val patternName: String = "",

    //标准id
    val standardId: String = "",

    //标准名称
    val standardName: String = "",

    //车标id
    val tagId: String = "",

    //车标名称
    val tagName: String = "",

    //同规格轮胎使用时长
    val tsDates: String = "",

    //轮胎编号
    val tyreNumber: String = "",

    //车轮位置 1 左前轮 2 右前轮 3 左后轮 4 右后轮
    val tyrePosition: Int,

    //车辆类型
    val carType: String = "",

    //图片url
    val imageUrls: String,

    //判定结果标准描述 1至4 ；异常
    val judgeResults: String,

    //flowable 流程id
    val processInstanceId: String,

    //翻新到店时长
    val fcDates: String,

    //是否翻新
    val isFc: String,

    //是否已请车  1 实施车已安装  2车已拆除
    val isPc: String,

    //花纹速度工艺
    val speedLevelId: String,

    //花纹速度工艺名称
    val speedLevelName: String,

    //翻备注信息
    val extend7Id: String,

    //杂项描述名称
    val extend7Name: String,

    //翻新云联单号
    val fcYdNum: String,

    //拍车签字
    val pcSign: String,

    //拍车批注
    val pcRemark: String,

    //物料规格名称
    val goodsName: String,

    //物料规格id
    val goodsId: String,

    //视频url
    val videoUrls: String,
)
