/*
 * Writes the budget node that the view has filled in to local storage, either as a new row or as
 * an update, and returns that same node to the caller. Each call opens its own BudgetStorage from
 * the given context.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.presenter.contract.BudgetContract;

public class BudgetPresenter implements BudgetContract.IBudgetPresenter {
    private BudgetContract.IBudgetView budgetView;

    public BudgetPresenter(BudgetContract.IBudgetView budgetView) {
        this.budgetView = budgetView;
    }

    @Override
    public BudgetNode addBudget(Context context) {
        // The node comes straight from the view, so whatever the form holds at call time is what
        // gets stored and returned.
        BudgetNode budgetNode = budgetView.getNode();
        BudgetStorage budgetStorage = new BudgetStorage(context);
        budgetStorage.create(budgetNode);
        return budgetNode;
    }

    @Override
    public BudgetNode updateBudget(Context context) {
        BudgetNode budgetNode = budgetView.getNode();
        BudgetStorage budgetStorage = new BudgetStorage(context);
        budgetStorage.update(budgetNode);
        return budgetNode;
    }
}
