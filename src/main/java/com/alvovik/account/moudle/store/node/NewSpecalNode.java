/*
 * Serializable wrapper holding a SpecalNode result, without BNode's code and msg.
 */
package com.alvovik.account.moudle.store.node;

import java.io.Serializable;

public class NewSpecalNode implements Serializable {

    public SpecalNode result;
}
