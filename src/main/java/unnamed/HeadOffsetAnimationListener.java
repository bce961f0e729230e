/*
 * Works like HeadAnimationListener but also carries an offset. create() captures a head and an
 * int, and every animation frame passes both, plus the animator, to the static
 * Pull2RefreshHead.onHeadOffsetAnimationUpdate. The offset stays fixed for the listener's life.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.solmero.android.widgets.Pull2RefreshHead;

public final class HeadOffsetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final Pull2RefreshHead head;
    private final int offset;

    private HeadOffsetAnimationListener(Pull2RefreshHead head, int offset) {
        this.head = head;
        this.offset = offset;
    }

    public static ValueAnimator.AnimatorUpdateListener create(Pull2RefreshHead head, int offset) {
        return new HeadOffsetAnimationListener(head, offset);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Pull2RefreshHead.onHeadOffsetAnimationUpdate(this.head, this.offset, valueAnimator);
    }
}
