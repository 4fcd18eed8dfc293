// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (library not served by any
// registry): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
