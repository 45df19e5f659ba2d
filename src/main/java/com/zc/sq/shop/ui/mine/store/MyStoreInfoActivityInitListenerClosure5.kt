package com.zc.sq.shop.ui.mine.store

/** 结束营业时间：与开始时间同一个选择器。 */
typealias MyStoreInfoActivityInitListenerClosure5 = MyStoreInfoActivityInitListenerClosure4
