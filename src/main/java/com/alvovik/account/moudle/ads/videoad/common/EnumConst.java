package com.alvovik.account.moudle.ads.videoad.common;

public class EnumConst {

    /**
     * Ad sources: fenfen is the own ad server, fenfenssp the SSP. The names are the "provider"
     * values the web pages send.
     */
    public enum AdvertiserType {
        fenfen, fenfenssp;

        /**
         * The type named code, or null when no type has that name.
         */
        public static AdvertiserType codeOf(String code) {
            for (AdvertiserType type : values()) {
                if (type.name().equals(code)) {
                    return type;
                }
            }
            return null;
        }
    }
}
