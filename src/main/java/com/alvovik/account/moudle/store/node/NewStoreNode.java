/*
 * Response wrapper whose result is a StoreNode, alongside BNode's code and msg.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.node.BNode;

public class NewStoreNode extends BNode {

    public StoreNode result;

}
