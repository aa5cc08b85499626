/*
 * The view supplies its BudgetNode through getNode. The presenter's add and update calls, each
 * given a Context, return a BudgetNode.
 */
package com.alvovik.account.presenter.contract;

import android.content.Context;

import com.alvovik.account.node.db.BudgetNode;

public class BudgetContract {

    //IBudgetView
    public interface IBudgetView {
        BudgetNode getNode();
    }


    //IBudgetPresenter
    public interface IBudgetPresenter {
        BudgetNode addBudget(Context ctx);
        BudgetNode updateBudget(Context ctx);
    }
}
