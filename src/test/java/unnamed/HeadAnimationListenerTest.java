/*
 * Checks that two pull-to-refresh heads follow one ValueAnimator going from 0 to 80 over 300 ms.
 * HeadAnimationListener sets its head's layout height to the animated value, and
 * HeadOffsetAnimationListener sets its head's height to that value plus 20.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.solmero.android.widgets.Pull2RefreshHead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HeadAnimationListenerTest {

    @Test
    public void headsFollowTheirAnimator() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Pull2RefreshHead head = new Pull2RefreshHead(a);
        Pull2RefreshHead offsetHead = new Pull2RefreshHead(a);
        a.addContentView(head, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        a.addContentView(offsetHead, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ValueAnimator animator = ValueAnimator.ofInt(0, 80).setDuration(300);
        // A null interpolator gives ValueAnimator linear timing, so 150 of 300 ms is fraction 0.5
        // and the value is 40, which makes the heights 40 and 60.
        animator.setInterpolator(null);
        animator.addUpdateListener(HeadAnimationListener.create(head));
        animator.addUpdateListener(HeadOffsetAnimationListener.create(offsetHead, 20));
        animator.setCurrentPlayTime(150);
        assertEquals("40 60", head.getLayoutParams().height + " " + offsetHead.getLayoutParams().height);
        animator.start();
        // Idling for one second runs past the 300 ms end, so the last update leaves 80 and 80 + 20
        // = 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("80 100", head.getLayoutParams().height + " " + offsetHead.getLayoutParams().height);
    }
}
