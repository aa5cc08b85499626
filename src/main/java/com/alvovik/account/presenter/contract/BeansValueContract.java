/*
 * Two views that both receive a SuperBeansNode, and two presenters that each page through goods or
 * bills by the page number pn.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.SuperBeansNode;

public class BeansValueContract {

    //IVlaueView
    public interface IVlaueView{
        void updateUI(SuperBeansNode superBeansNode);
    }

    //IBillView
    public interface IBillView{
        void updateUI(SuperBeansNode superBeansNode);
    }

    //IValueConstra
    public interface IValueConstra{
        void getGoodsList(int pn);
    }
    //IBillConstra
    public interface IBillConstra{
        void getBillList(int pn);
    }
}
