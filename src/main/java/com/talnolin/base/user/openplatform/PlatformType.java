/*
 * The sign-in platforms that PlatformManager keys its processors by.
 */
package com.talnolin.base.user.openplatform;

/**
 * 第三方登录平台
 */
public enum PlatformType {
    WEIXIN, WEIBO, QQ, DOUBAN
}
