package com.alvovik.account.moudle.ads.videoad.other;

/**
 * Holds the callback interfaces used by the ad loaders. None of them fixes which thread calls
 * report.
 */
public class NetCallbacks {

    public interface LoadCallback {

        /**
         * 回调
         *
         * @param haveLoaded 是否已经请求（true 成功执行数据加载，false 开始执行数据加载）
         */
        void report(boolean haveLoaded);

    }

    public interface Callback<T> {

        /**
         * 反馈数据
         *
         * @param result 返回引用对象
         */
        void report(Boolean result, T obj);

    }

    /**
     * CustomerAdSyncTask reads T from implementations, so implement this with a concrete type
     * argument.
     */
    public interface ResultCallback<T> {

        /**
         * 反馈返回数据
         *
         * @param t 返回引用对象
         */
        void report(T t);
    }

    public interface LoadResultCallback<T> {

        /**
         * 反馈返回数据
         */
        void report(boolean result, T t);

    }

}
