/*
 * Response wrapper whose result is a SpecalNode, alongside BNode's code and msg.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.node.BNode;

public class NewSpecNode extends BNode {

    public SpecalNode result;
}
