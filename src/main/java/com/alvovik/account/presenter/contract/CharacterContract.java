/*
 * Character picker. The presenter moves a center RelativeLayout and a top ImageView in from the
 * left or right, and selectCharacter takes the chosen position. The view reports finished
 * animations through animEnd and upAnimEnd, and getTopCharacter gives access to its top layout.
 */
package com.alvovik.account.presenter.contract;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CharacterContract {

    //ICharacterView
    public interface ICharacterView {
        void animEnd();
        void upAnimEnd();
        RelativeLayout getTopCharacter();

    }


    //ICharacterPresenter
    public interface ICharacterPresenter {
        void rightToCenter(boolean isLeft, RelativeLayout centerContainer, ImageView topContainer);
        void leftToCenter(boolean isLeft, RelativeLayout centerContainer, ImageView topContainer);
        void startAnimRightIn(RelativeLayout centerContainer,ImageView topContainer);
        void startAnimLeftIn(RelativeLayout centerContainer,ImageView topContainer);
        void selectCharacter(int pos);

    }
}
