/*
 * Wraps a HeroTextView in a floating-hint layout. It takes text colour, hint colour, text size,
 * hint and enabled state from the DRTextField XML attributes, and further settings from JSON
 * through on. on works on a copy of the JSON: it strips layout keys, moves a placeholder into the
 * floating hint and passes the rest to the inner view.
 */
package mafia;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hero.HeroTextView;
import com.hero.HeroView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConfigurable;

public class DRTextView extends FrameLayout implements JsonConfigurable {
    private HeroTextView editText;
    private TextInputLayout textLayout;

    protected final Handler handler = new Handler();

    public DRTextView(Context context) {
        super(context);
        initViews(context, null);
    }

    public DRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public DRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DRTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.dr_textview, this, true);
        this.editText = v.findViewById(R.id.editText);
        this.textLayout = findViewById(R.id.textLayout);

        if (textLayout != null) {
            textLayout.setHintTextAppearance(R.style.DRTextFieldFloatingText);
        }
        if (attrs != null) {
            // Reuses the DRTextField styleable, so both widgets accept the same XML attributes,
            // each applied only when present.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DRTextField);
            if (ta.hasValue(R.styleable.DRTextField_android_textColor)) {
                int textColor = ta.getColor(R.styleable.DRTextField_android_textColor, 0);
                editText.setTextColor(textColor);
            }
            if (ta.hasValue(R.styleable.DRTextField_textColorHint)) {
                int hintColor = ta.getColor(R.styleable.DRTextField_textColorHint, 0);
                editText.setHintTextColor(hintColor);
            }
            if (ta.hasValue(R.styleable.DRTextField_android_textSize)) {
                // The size is already in pixels, hence COMPLEX_UNIT_PX.
                float textSize = ta.getDimensionPixelSize(R.styleable.DRTextField_android_textSize, 0);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (ta.hasValue(R.styleable.DRTextField_hint)) {
                String hint = ta.getString(R.styleable.DRTextField_hint);
                textLayout.setHint(hint);
            }
            if (ta.hasValue(R.styleable.DRTextField_enabled)) {
                boolean enabled = ta.getBoolean(R.styleable.DRTextField_enabled, true);
                editText.setEnabled(enabled);
            }
            ta.recycle();
        }
    }

    @Override
    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        // A string round trip gives a separate object, so the edits below never reach the caller's
        // JSON.
        JSONObject jsonCopy = new JSONObject(json.toString());
        if (this.editText != null) {
            // These keys are dropped only from what the inner view receives; the full JSON has
            // already gone to HeroView.on for this container.
            jsonCopy.remove("frame");
            jsonCopy.remove("class");
            // When both keys are present, "floatingPlaceHolder" wins because it is set second.
            // Both are removed only if this view is enabled; otherwise they pass through to the
            // inner view.
            if ((jsonCopy.has("placeHolder") || jsonCopy.has("floatingPlaceHolder")) && isEnabled()) {
                if (jsonCopy.has("placeHolder")) {
                    textLayout.setHint(jsonCopy.getString("placeHolder"));
                    jsonCopy.remove("placeHolder");
                }
                if (jsonCopy.has("floatingPlaceHolder")) {
                    textLayout.setHint(jsonCopy.getString("floatingPlaceHolder"));
                    jsonCopy.remove("floatingPlaceHolder");
                }
            }

            if (HeroView.b(this.editText) == null) {
                this.editText.setTag(R.id.kHeroJson, jsonCopy);
            }
            this.editText.on(jsonCopy);
        }
    }
}
