package com.cydelix.ui.community;

import android.graphics.Color;
import android.view.animation.Animation;

/**
 * As the praise animation starts, colours the favour button red and shows the grown count.
 */
class PraiseAnimationListener implements Animation.AnimationListener {

    final CommunityDetailPage page;

    PraiseAnimationListener(CommunityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        page.favorIcon.setColorFilter(Color.RED);
        page.favorText.setTextColor(Color.RED);
        page.adapter.setCounts(page.commentCount, page.praiseCount);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
