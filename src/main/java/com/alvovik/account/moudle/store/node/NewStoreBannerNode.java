/*
 * Response wrapper whose result is a StoreBannerNode, alongside BNode's code and msg.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.node.BNode;

public class NewStoreBannerNode extends BNode {

    public StoreBannerNode result;

}
