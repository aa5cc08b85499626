package com.alvovik.account.moudle.ads.videoad.common;

/**
 * A source's ad answer that can turn itself into the common AdStdNode for a position.
 */
public interface AdStdNodeInterface {

    AdStdNode createAdStdNode(String position);

    EnumConst.AdvertiserType getAdvertiserType();

    AdEnumConst.AdClickActionType getAdClickActionType();
}
