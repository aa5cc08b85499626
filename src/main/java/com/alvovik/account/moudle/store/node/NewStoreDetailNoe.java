/*
 * Response wrapper whose result is a StoreDetailNode, alongside BNode's code and msg.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.node.BNode;

public class NewStoreDetailNoe extends BNode {

    public StoreDetailNode result;
}
