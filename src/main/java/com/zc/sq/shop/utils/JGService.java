/*
 * Empty JCommonService subclass; the JPush SDK supplies all behaviour.
 */
package com.zc.sq.shop.utils;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务类
 */
public class JGService  extends JCommonService {
    public JGService() {
    }
}
