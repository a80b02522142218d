package com.iflytek.phoneshow.crop;

import android.view.animation.Animation;

final class HintFadeOutListener implements android.view.animation.Animation.AnimationListener {
    final CropPage owner;

    HintFadeOutListener(CropPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // While hintHidden is false, the end of this animation starts hintFadeIn. Once it is true,
        // hideHint runs instead.
        if (!owner.hintHidden) {
            owner.hintView.startAnimation(owner.hintFadeIn);
        } else
            owner.hideHint(owner);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
