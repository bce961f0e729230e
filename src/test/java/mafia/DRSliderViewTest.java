/*
 * Checks DRSliderView, a view configured by JSON through on that reports dragged values to the
 * page of the DrActivity hosting it. Helpers start a DrActivity on a local URL and add a slider
 * laid out at 400 by 100 px. They dispatch touches at the vertical middle and read the page
 * message back by cutting the JSON argument out of the last evaluated script. Each message is
 * reduced to "name value stop id" for comparison. Two forms are covered: a ruler defined by rules,
 * and a slider over a values list.
 */
package mafia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solmero.borrower.DrActivity;

import mafia.views.TextSlider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DRSliderViewTest {
    static DrActivity page() {
        return Robolectric.buildActivity(DrActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DrActivity.class).putExtra("url", "http://localhost/p.html")).setup().get();
    }

    /** What the page's web view last received through window.onHero(json). */
    static JSONObject sent(DrActivity a) throws Exception {
        // The argument runs from the first '(' to the last ')', so parentheses inside the JSON
        // itself are kept. This throws if no script has been evaluated yet.
        String js = shadowOf(a.h_().b()).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /**
     * The view is attached before on is called, then measured and laid out at exactly 400x100, so
     * touch x positions map to the same widths in every test.
     */
    static DRSliderView slider(DrActivity a, String json) throws Exception {
        DRSliderView s = new DRSliderView(a);
        a.addContentView(s, new ViewGroup.LayoutParams(400, 100));
        s.on(new JSONObject(json));
        s.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        s.layout(0, 0, 400, 100);
        return s;
    }

    static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    /**
     * Every drag starts with a down at x=200, the middle, then makes one move to the target x.
     * With up false no release is sent.
     */
    static String drag(DrActivity a, View v, float to, boolean up) throws Exception {
        touch(v, MotionEvent.ACTION_DOWN, 200);
        touch(v, MotionEvent.ACTION_MOVE, to);
        if (up) {
            touch(v, MotionEvent.ACTION_UP, to);
        }
        return last(a);
    }

    static String last(DrActivity a) throws Exception {
        JSONObject o = sent(a);
        // optBoolean gives false when the message carries no stop flag.
        return o.getString("name") + " " + o.get("value") + " " + o.optBoolean("stop") + " " + o.getInt("id");
    }

    @Test
    public void rulerReportsDraggedValuesToPage() throws Exception {
        DrActivity a = page();
        // min 150 starts the ruler at label 100 plus 5 steps; 10 px per step at 400 px
        DRSliderView s = slider(a, "{name:'amount',value:'330',action:{id:7},color:'#ff0000',"
                + "tintColor:'#00ff00',rules:{min:150,max:1000,section:100,scale:10}}");
        View r = s.getChildAt(0);
        // Moving 50 px left from x=200 is 5 steps of 10 px. Each step adds 10 here, so 330 becomes
        // 380, and the move alone reports stop false.
        assertEquals("amount 380 false 7", drag(a, r, 150, false));
        touch(r, MotionEvent.ACTION_UP, 150);
        // The release repeats the last value with stop true.
        assertEquals("amount 380 true 7", last(a));
        // a move after a stop is no stop
        assertEquals("amount 390 false 7", drag(a, r, 190, false));
        touch(r, MotionEvent.ACTION_UP, 190);
        // Far drags clamp to the rules: 1800 px to the right stops at min 150, and far to the left
        // stops at max 1000.
        assertEquals("amount 150 true 7", drag(a, r, 2000, true));
        assertEquals("amount 1000 true 7", drag(a, r, -9000, true));
        // A value set from the page moves the ruler, so the next 10 px left starts from 500 and
        // gives 510.
        s.on(new JSONObject("{value:'500'}"));
        assertEquals("amount 510 false 7", drag(a, r, 190, false));
    }

    @Test
    public void textSliderReportsEntriesToPage() throws Exception {
        DrActivity a = page();
        DRSliderView s = slider(a, "{name:'term',value:'6',action:{id:2},values:['3','6','12'],slider_point:'visible_blue'}");
        TextSlider t = (TextSlider) s.getChildAt(0);
        // value '6' selects index 1 of the three entries, and slider_point names the thumb
        // drawable.
        assertEquals(1, t.getProgress());
        assertEquals(R.drawable.visible_blue, shadowOf(t.getThumb()).getCreatedFromResId());
        // Dragging to x=0 selects the first entry. The last message after the release still has no
        // stop flag, unlike the ruler.
        assertEquals("term 3 false 2", drag(a, t, 0, true));
        // the far end is the last entry
        assertEquals("term 12 false 2", drag(a, t, 400, true));
        // Setting the value from the page moves the progress back to index 1.
        s.on(new JSONObject("{value:'6'}"));
        assertEquals(1, t.getProgress());

        // A list of two numbers and no value reports values in between: the middle of the track,
        // x=200, gives 15.
        DRSliderView range = slider(a, "{name:'rate',action:{id:3},values:[10,20]}");
        assertEquals("rate 15 false 3", drag(a, range.getChildAt(0), 200, true));
    }
}
