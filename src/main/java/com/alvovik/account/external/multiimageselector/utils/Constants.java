/*
 * Integer codes shared across classes; GET_DRAWABLE_SUCCESS tags the message DrawableAsyncTask
 * sends.
 */
package com.alvovik.account.external.multiimageselector.utils;

public class Constants {

    //获取到图片的drawable，准备好压缩后的图片
    public static final int GET_DRAWABLE_SUCCESS = 100;
    //修改个人资料头像
    public static final int UPDATE_MYINFO_AVATAR = 101;

}
