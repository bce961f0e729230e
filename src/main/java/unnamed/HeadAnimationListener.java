/*
 * Adapts a ValueAnimator to the pull-to-refresh head. Each animation frame is forwarded, together
 * with the head captured by create(), to the static Pull2RefreshHead.onHeadAnimationUpdate.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.solmero.android.widgets.Pull2RefreshHead;

public final class HeadAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final Pull2RefreshHead head;

    private HeadAnimationListener(Pull2RefreshHead head) {
        this.head = head;
    }

    public static ValueAnimator.AnimatorUpdateListener create(Pull2RefreshHead head) {
        return new HeadAnimationListener(head);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Pull2RefreshHead.onHeadAnimationUpdate(this.head, valueAnimator);
    }
}
