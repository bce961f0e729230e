/*
 * Checks DRTextField and DRTextView, input views built inside a DrActivity either from XML
 * attributes or from JSON passed to on. Parts are found by their layout ids, drawables are
 * compared by the resource id they were created from, and messages to the page are read with
 * DRSliderViewTest's sent helper. The field tests follow the password eye toggle, the lock state,
 * focus events, the delete icon and the countdown on the right button. The last test covers where
 * DRTextView puts its hints.
 */
package mafia;

import static mafia.DRSliderViewTest.page;
import static mafia.DRSliderViewTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmero.borrower.DrActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DRTextFieldTest {

    /**
     * The drawable must have been created from a resource, or the shadow reports no useful id.
     */
    static int image(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void textFieldFromXmlAttributes() throws Exception {
        DrActivity a = page();
        // The attribute set goes through the constructor's XML path. The drSecure attribute turns
        // on password masking, with the eye image starting as invisible.
        DRTextField f = new DRTextField(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff0000")
                .addAttribute(R.attr.hint, "Phone")
                .addAttribute(R.attr.unitText, "yuan")
                .addAttribute(R.attr.underlined, "false")
                .addAttribute(R.attr.attribute, "drSecure").build());
        TextView field = (TextView) f.findViewById(R.id.textField);
        TextView unit = (TextView) f.findViewById(R.id.rightLabel);
        assertEquals(0xFFFF0000, field.getCurrentTextColor());
        assertEquals("Phone", ((TextInputLayout) f.findViewById(R.id.textLayout)).getHint());
        assertEquals("yuan " + View.VISIBLE, unit.getText() + " " + unit.getVisibility());
        // underlined false leaves the underline as a fully transparent colour.
        assertEquals(0, ((ColorDrawable) f.findViewById(R.id.underline).getBackground()).getColor());
        assertEquals(R.drawable.invisible, image(f, R.id.rightImage));
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // a tap on the right area works the eye icon
        f.findViewById(R.id.rightElements).performClick();
        assertNull(field.getTransformationMethod());
        assertEquals(R.drawable.visible, image(f, R.id.rightImage));
        // A tap on the image itself flips the same state back, so both targets share one toggle.
        f.findViewById(R.id.rightImage).performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.invisible, image(f, R.id.rightImage));

        // a locked field takes no input and shows the layout's lock image
        DRTextField locked = new DRTextField(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.attribute, "drLocked").build());
        // The same lock can come from JSON drLocked:true on a view built without attributes.
        DRTextField lockedByJson = new DRTextField(a);
        lockedByJson.on(new JSONObject("{drLocked:true}"));
        for (DRTextField l : new DRTextField[]{locked, lockedByJson}) {
            assertFalse(l.findViewById(R.id.textField).isEnabled());
            assertEquals(View.VISIBLE, l.findViewById(R.id.rightImage).getVisibility());
            assertEquals(R.drawable.lock, image(l, R.id.rightImage));
        }
    }

    @Test
    public void textFieldFromJson() throws Exception {
        DrActivity a = page();
        DRTextField f = new DRTextField(a);
        a.addContentView(f, new ViewGroup.LayoutParams(400, 100));
        // With isSendFirst, on sends the click payload to the page right away, before any tap, as
        // the first assertion shows.
        f.on(new JSONObject("{name:'phone',theme:'blue',placeHolder:'Phone number',drSecure:{secure:true},"
                + "rightButton:{title:'Send',repeatTitle:'Resend',time:3,isSendFirst:true,click:{send:1}},"
                + "textFieldDidBeginEditing:{ev:'b'},textFieldDidEndEditing:{ev:'e'}}"));
        TextView field = (TextView) f.findViewById(R.id.textField);
        TextView button = (TextView) f.findViewById(R.id.rightButton);
        View underline = f.findViewById(R.id.underline);
        assertEquals("{\"send\":1}", sent(a).toString());
        assertEquals("Phone number", ((TextInputLayout) f.findViewById(R.id.textLayout)).getHint());
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        f.findViewById(R.id.rightImage).performClick();
        assertNull(field.getTransformationMethod());
        // The blue theme picks the blue eye and underline drawables.
        assertEquals(R.drawable.visible_blue, image(f, R.id.rightImage));
        assertEquals(R.drawable.underline_blue, shadowOf(underline.getBackground()).getCreatedFromResId());

        // Gaining focus sends the textFieldDidBeginEditing payload with serverLog true and the
        // field's name added, and it selects the underline.
        assertTrue(field.requestFocus());
        assertEquals("b true phone", sent(a).getString("ev") + " " + sent(a).get("serverLog") + " " + sent(a).get("name"));
        assertTrue(underline.isSelected());
        View delete = f.findViewById(R.id.deleteIcon);
        // The delete icon is shown through alpha: 1 while there is text. Clicking it clears the
        // text and drops the alpha to 0.
        field.setText("138");
        assertEquals(1f, delete.getAlpha(), 0);
        delete.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(0f, delete.getAlpha(), 0);
        field.setText("139");
        // Moving focus to the button ends editing. The end payload is sent with the current text,
        // 139, as value.
        button.requestFocus();
        assertEquals("e 139", sent(a).getString("ev") + " " + sent(a).get("value"));

        // startCountDown hides the button and shows progress for time seconds: still hidden at 2.9
        // s, back with repeatTitle by 3.1 s. The same message sets the unit label and makes the
        // underline transparent.
        f.on(new JSONObject("{startCountDown:true,unitText:'s',hideBottomLine:true}"));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Resend " + View.VISIBLE, button.getText() + " " + button.getVisibility());
        assertEquals("s", ((TextView) f.findViewById(R.id.rightLabel)).getText());
        assertEquals(0, ((ColorDrawable) underline.getBackground()).getColor());
        // Naming an image in rightImage replaces the eye drawable, here with the plain visible one
        // despite the blue theme.
        f.on(new JSONObject("{rightImage:{image:'visible'}}"));
        assertEquals(R.drawable.visible, image(f, R.id.rightImage));
    }

    @Test
    public void textViewHintsAndRest() throws Exception {
        DRTextView v = new DRTextView(page());
        TextView edit = (TextView) v.findViewById(R.id.editText);
        TextInputLayout layout = (TextInputLayout) v.findViewById(R.id.textLayout);
        v.on(new JSONObject("{placeHolder:'Note',text:'hi'}"));
        assertEquals("Note hi", layout.getHint() + " " + edit.getText());
        // floatingPlaceHolder takes precedence over placeHolder for the layout hint.
        v.on(new JSONObject("{placeHolder:'A',floatingPlaceHolder:'B'}"));
        assertEquals("B", layout.getHint());
        // Once the view is disabled, placeHolder goes to the edit text's own hint and leaves the
        // layout hint as it was.
        v.setEnabled(false);
        v.on(new JSONObject("{placeHolder:'Off'}"));
        assertEquals("B Off", layout.getHint() + " " + edit.getHint());
    }
}
