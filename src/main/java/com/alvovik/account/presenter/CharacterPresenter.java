/*
 * Drives the animations of the character-selection screen and saves the chosen character to the
 * server. The slide-in methods run an XML animation on a container and, once it ends, widen an
 * image from zero to its drawable's minimum width. The to-center methods slide a choice to the
 * horizontal center while collapsing an image; animateToTop then lifts it to the top character's
 * height and either fades it out or reports upAnimEnd to the view. selectCharacter sends the
 * chosen type and, on success, writes it into the cached user before calling animEnd.
 */
package com.alvovik.account.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.contract.CharacterContract;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;

public class CharacterPresenter implements CharacterContract.ICharacterPresenter {

    private Context context;
    private CharacterContract.ICharacterView characterView;

    public CharacterPresenter(Context context, CharacterContract.ICharacterView characterView) {
        this.context = context;
        this.characterView = characterView;
    }

    @Override
    public void startAnimLeftIn(RelativeLayout rela_left, ImageView img_p_w) {
        // The width animation starts only from onAnimationEnd, so the image expands after the
        // container has finished sliding in.
        Animation leftInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        leftInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startWidthAnimation(img_p_w);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rela_left.startAnimation(leftInAnim);
    }

    /*宽度从0展开到图片的最小宽度*/
    private void startWidthAnimation(final ImageView img_p_w) {
        // Animates an int from zero to the drawable's minimum width over 400 ms. Each frame writes
        // the value into the layout width and calls requestLayout, because changing the params
        // field alone does not re-measure the view.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, img_p_w.getDrawable().getMinimumWidth());
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                img_p_w.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                img_p_w.requestLayout();
            }
        });
        valueAnimator.start();
    }

    @Override
    public void startAnimRightIn(RelativeLayout rela_right, final ImageView img_r_w) {
        Animation rightInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
        rightInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startWidthAnimation(img_r_w);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rela_right.startAnimation(rightInAnim);
    }

    @Override
    public void leftToCenter(final boolean isScale2, final RelativeLayout rela_left, ImageView img_p_w) {
        // Child 1 of the container is cast to ImageView; its drawable's width sets the target x.
        ImageView img_w = (ImageView) rela_left.getChildAt(1);
        // With the pivot at the left edge, scaleX going to 0 shrinks the image toward its left
        // side rather than its middle.
        img_p_w.setPivotX(0);
        Drawable vg_d_w = img_w.getDrawable();
        // The target x centers a view of the drawable's minimum width on screen. For a 1080-pixel
        // screen and a 200-pixel drawable it is 540 - 100 = 440.
        int centerX = ScreenUtils.getScreenWidth(context) / 2 - vg_d_w.getMinimumWidth() / 2;

        ObjectAnimator centerLeft = ObjectAnimator.ofFloat(rela_left, "x", rela_left.getX(), centerX);
        ObjectAnimator scaleRight = ObjectAnimator.ofFloat(img_p_w, "scaleX", 1f, 0f);
        // animateToTop is chained to the end of the horizontal move; the move and the scale share
        // the set's 400 ms duration.
        centerLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToTop(isScale2, rela_left);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(centerLeft, scaleRight);
        animatorSet.start();
    }

    @Override
    public void rightToCenter(final boolean isScale2, final RelativeLayout rela_right, ImageView img_p_w) {
        // The width of child 2 sets the shared target x; children 1 and 2 both slide to it, so
        // they end up stacked at the same x.
        Drawable vg_d_w_r = ((ImageView) rela_right.getChildAt(2)).getDrawable();
        int centerXR = ScreenUtils.getScreenWidth(context) / 2 - vg_d_w_r.getMinimumWidth() / 2;

        ImageView img_left = ((ImageView) rela_right.getChildAt(1));
        ImageView img_right = ((ImageView) rela_right.getChildAt(2));

        ObjectAnimator centerLeft = ObjectAnimator.ofFloat(img_left, "x", img_left.getX(), centerXR);
        centerLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToTop(isScale2, rela_right);
            }
        });
        ObjectAnimator centerRight = ObjectAnimator.ofFloat(img_right, "x", img_right.getX(), centerXR);
        ObjectAnimator scaleRight = ObjectAnimator.ofFloat(img_p_w, "scaleX", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(centerLeft, centerRight, scaleRight);
        animatorSet.start();
    }

    @Override
    public void selectCharacter(final int type) {
        // The role is sent first; the cached user copy changes only after the server reports
        // success.
        HttpClient.getInstance().enqueue(UserInfoBuild.updateCharacter(type), new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                UserNode.UserModel userNode = PeopleNodeManager.getInstance().getUserNode();
                userNode.setRole(type);
                PeopleNodeManager.getInstance().setUserNode(userNode);
                characterView.animEnd();
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
                ToastUtil.makeToast(context, R.string.character_create_fail);
                // animEnd is called after the toast as well, so the view gets animEnd whether the
                // request succeeds or fails.
                characterView.animEnd();
            }
        });
    }

    private void animateToTop(final boolean isScale2, final RelativeLayout img) {
        RelativeLayout tempPerson = characterView.getTopCharacter();

        // Moves the container to the top character's current y. When isScale2 is false, it also
        // fades the container to transparent at the same time, over 400 ms.
        ObjectAnimator toTop = ObjectAnimator.ofFloat(img, "y", img.getY(), tempPerson.getY());
        AnimatorSet animatorSet = new AnimatorSet();
        if (!isScale2) {
            ObjectAnimator toAlpha = ObjectAnimator.ofFloat(img, "alpha", 1f, 0f);
            animatorSet.playTogether(toTop, toAlpha);
        } else {
            animatorSet.playTogether(toTop);
        }
        toTop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the isScale2 path reports back to the view; the fading path ends without a
                // callback.
                if (isScale2) {
                    characterView.upAnimEnd();
                }
            }
        });

        animatorSet.setDuration(400);
        animatorSet.start();
    }
}
