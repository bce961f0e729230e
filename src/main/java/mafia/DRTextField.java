/*
 * Wraps a HeroTextField in a floating-hint layout with an underline, a clear-text icon, a unit
 * label, a right image and a right button. It is configured from XML attributes at construction
 * and from JSON through on. The delete icon shows only while the field is enabled, focused and
 * non-empty; the focus callback a and afterTextChanged drive it. The secure flag and the theme
 * together choose the eye icon, and setSecure forwards the flag to the inner field as JSON. on
 * edits a copy of the incoming JSON before passing it to the inner field, and it can click the
 * right button at once or swap it for a countdown progress view.
 */
package mafia;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hero.HeroButton;
import com.hero.HeroImageView;
import com.hero.HeroTextField;
import com.hero.HeroView;

import mafia.views.CountDownProgressView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConfigurable;

public class DRTextField extends FrameLayout implements JsonConfigurable, TextWatcher, HeroTextField.a {
    /**
     * Index 0 is shown while the text is secured and index 1 while it is visible. The blue set
     * differs only in the second icon.
     */
    private static final int[] secureIconsDefault = new int[]{
            R.drawable.invisible,
            R.drawable.visible};
    private static final int[] secureIconsBlue = new int[]{
            R.drawable.invisible,
            R.drawable.visible_blue
    };
    private boolean locked = false;
    private boolean secure = false;
    private boolean unusedFlag = false;
    private boolean sendFirst = false;
    /**
     * Set to "light" in initViews, so getSecureImages has a theme to compare before on assigns
     * one.
     */
    private String theme;
    /**
     * Seconds taken from the right button's "time"; a value of zero blocks startCountDown.
     */
    private int countDownSeconds = 0;
    private int secondsLeft = 0;
    private HeroTextField textField;
    private TextView unitLabel;
    private HeroButton rightButton;
    private HeroImageView rightImage;
    private TextInputLayout textLayout;
    private JSONObject secureJson;
    private View rightElements;
    private View underline;
    private ImageView deleteIcon;
    /**
     * Title put on the right button once a countdown ends; an empty title blocks startCountDown.
     */
    private String repeatTitle;

    private CountDownProgressView countDownProgress;

    public DRTextField(Context context) {
        super(context);
        initViews(context, null);
    }

    public DRTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public DRTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DRTextField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Inflating with attachToRoot true returns this view, so v.findViewById and findViewById
     * search the same tree. The focus and text listeners are registered here only when XML
     * attributes exist; on registers them again for JSON-built instances.
     */
    private void initViews(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.dr_textfield, this, true);
        this.textField = v.findViewById(R.id.textField);
        this.underline = v.findViewById(R.id.underline);
        this.rightButton = v.findViewById(R.id.rightButton);
        this.rightImage = v.findViewById(R.id.rightImage);
        this.unitLabel = v.findViewById(R.id.rightLabel);
        this.textLayout = findViewById(R.id.textLayout);
        this.rightElements = v.findViewById(R.id.rightElements);
        deleteIcon = v.findViewById(R.id.deleteIcon);
        countDownProgress = v.findViewById(R.id.progress);
        theme = "light";

        // When the text watcher is registered, clearing the text leads to afterTextChanged, which
        // hides the icon again for the now empty text.
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (textField != null) {
                    textField.setText("");
                }
            }
        });

        if (textLayout != null) {
            textLayout.setHintTextAppearance(R.style.DRTextFieldFloatingText);
        }
        // Each attribute is applied only when present, so the layout's own defaults stay for the
        // rest.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DRTextField);
            if (ta.hasValue(R.styleable.DRTextField_android_textColor)) {
                int textColor = ta.getColor(R.styleable.DRTextField_android_textColor, 0);
                textField.setTextColor(textColor);
            }
            if (ta.hasValue(R.styleable.DRTextField_textColorHint)) {
                int hintColor = ta.getColor(R.styleable.DRTextField_textColorHint, 0);
                textField.setHintTextColor(hintColor);
            }
            if (ta.hasValue(R.styleable.DRTextField_android_textSize)) {
                // getDimensionPixelSize already yields pixels, so the size is set with
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                float textSize = ta.getDimensionPixelSize(R.styleable.DRTextField_android_textSize, 0);
                textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (ta.hasValue(R.styleable.DRTextField_hint)) {
                String hint = ta.getString(R.styleable.DRTextField_hint);
                textLayout.setHint(hint);
            }
            if (ta.hasValue(R.styleable.DRTextField_enabled)) {
                boolean enabled = ta.getBoolean(R.styleable.DRTextField_enabled, true);
                textField.setEnabled(enabled);
            }
            if (ta.hasValue(R.styleable.DRTextField_underlined)) {
                boolean underlined = ta.getBoolean(R.styleable.DRTextField_underlined, true);
                if (!underlined) {
                    underline.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            if (ta.hasValue(R.styleable.DRTextField_unitText)) {
                String unitText = ta.getString(R.styleable.DRTextField_unitText);
                setVisible(unitLabel);
                unitLabel.setText(unitText);
            }

            // "drLocked" disables editing and shows the right image. "drSecure" starts the field
            // secured and lets taps on the image toggle it.
            if (ta.hasValue(R.styleable.DRTextField_attribute)) {
                String attr = ta.getString(R.styleable.DRTextField_attribute);
                if (attr.equals("drLocked")) {
                    setVisible(rightImage);
                    textField.setEnabled(false);
                }

                if (attr.equals("drSecure")) {
                    setVisible(rightImage);
                    setSecure(true);
                    rightImage.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            setSecure(!secure);
                        }
                    });
                }
            }
            textField.setFocusChangeListener(this);
            textField.addTextChangedListener(this);
            ta.recycle();
        }
        // Taps anywhere on the right-side container are passed on to the right image while it is
        // visible. Exceptions from the image's click handler are printed instead of propagating.
        rightElements.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (rightImage != null && rightImage.getVisibility() == VISIBLE) {
                    try {
                        rightImage.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Skips the put when either the object or the value is null, leaving any existing entry under
     * key as it was.
     */
    private void putIfNotNull(JSONObject json, String key, Object value) throws JSONException {
        if (json != null && value != null) {
            json.put(key, value);
        }
    }

    /**
     * The flag reaches the inner field as a one-key object, {"secure": true} or {"secure": false}.
     * The secure field and the icon are updated afterwards even if building that JSON throws.
     */
    private void setSecure(boolean shouldSecure) {
        JSONObject json = new JSONObject();
        try {
            if (shouldSecure) {
                json.put("secure", true);
            } else {
                json.put("secure", false);
            }
            textField.on(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.secure = shouldSecure;
        // The icon follows getSecureImages, so it matches the current theme; for example, true
        // with theme "blue" picks secureIconsBlue[0].
        int resourceId = shouldSecure ? getSecureImages()[0] : getSecureImages()[1];
        rightImage.setImageResource(resourceId);
    }

    private String getButtonLeftTime() {
        return secondsLeft + "s";
    }

    private int[] getSecureImages() {
        return theme.equals("blue") ? secureIconsBlue : secureIconsDefault;
    }

    /**
     * Hiding by alpha keeps the icon's layout space, and turning off clickability stops the
     * invisible icon from clearing text.
     */
    private void setDeleteIconEnabled(boolean enabled) {
        if (enabled) {
            deleteIcon.setAlpha(1.0f);
            deleteIcon.setClickable(true);
        } else {
            deleteIcon.setAlpha(0.0f);
            deleteIcon.setClickable(false);
        }
    }

    private void setInvisible(View view) {
        if (view  != null) {
            view.setVisibility(GONE);
        }
    }

    private void setVisible(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    // interface HeroTextField.a: focus change of the text field
    @Override
    public void a(boolean focus) {
        underline.setSelected(focus);
        // Gaining focus shows the icon only for enabled, non-empty text, while losing focus always
        // hides it.
        if (focus) {
            if (textField.isEnabled() && !TextUtils.isEmpty(textField.getText())) {
                setDeleteIconEnabled(true);
            }
        } else {
            setDeleteIconEnabled(false);
        }
    }

    // interface TextWatcher
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // All three conditions must hold, so typing into an unfocused or disabled field, or
        // emptying the field, hides the icon.
        if (textField.isEnabled() && textField.hasFocus() && editable.length() > 0) {
            setDeleteIconEnabled(true);
        } else {
            setDeleteIconEnabled(false);
        }
    }

    @Override
    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        // Round-tripping through a string makes a separate object, so the removals and puts below
        // leave the caller's JSON untouched.
        JSONObject jsonCopy = new JSONObject(json.toString());
        // The theme is read first so that the drSecure icon below already uses it. "black" also
        // recolours the text, while "blue" changes the underline and, through getSecureImages, the
        // eye icon.
        if (json.has("theme")) {
            theme = json.getString("theme");
            if (theme.equals("black")) {
                textField.setTextColor(getResources().getColor(R.color.dr_input_text_dark));
                underline.setBackgroundResource(R.drawable.underline_dark);
            } else if (theme.equals("blue")) {
                underline.setBackgroundResource(R.drawable.underline_blue);
            }
        }

        // The right image is shown whether the lock is true or false, and false does not re-enable
        // a field that is already disabled.
        if (json.has("drLocked")) {
            locked = json.getBoolean("drLocked");
            setVisible(rightImage);
            if (locked) {
                textField.setEnabled(false);
            }
        }

        // The flag is copied into jsonCopy so the inner field receives it with the rest of the
        // configuration. Here the icon is set directly rather than through setSecure, and
        // getBoolean throws if "drSecure" lacks "secure".
        if (json.has("drSecure")) {
            secureJson = json.getJSONObject("drSecure");
            secure = secureJson.getBoolean("secure");
            setVisible(rightImage);
            jsonCopy.put("secure", secure);
            int resId = secure ? getSecureImages()[0] : getSecureImages()[1];
            rightImage.setImageResource(resId);
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    setSecure(!secure);
                }
            });
        }

        if (json.has("rightImage")) {
            setVisible(rightImage);
            JSONObject rightImage = json.getJSONObject("rightImage");
            if (rightImage != null) {
                this.rightImage.on(rightImage);
            }
        }

        if (json.has("rightButton")) {
            setVisible(rightButton);
            JSONObject rightButton = json.getJSONObject("rightButton");
            // repeatTitle and time are stored for startCountDown, which may arrive in a later
            // call.
            if (rightButton.has("repeatTitle")) {
                repeatTitle = rightButton.getString("repeatTitle");
            }
            if (rightButton.has("time")) {
                countDownSeconds = rightButton.getInt("time");
            }
            if (rightButton != null) {
                if (HeroView.b(this.rightButton) == null) {
                    this.rightButton.setTag(R.id.kHeroJson, rightButton);
                }
                this.rightButton.on(rightButton);
                // With "isSendFirst" true, the button is clicked once during configuration, before
                // any user tap; exceptions from that click are printed.
                if (rightButton.has("isSendFirst")) {
                    sendFirst = rightButton.getBoolean("isSendFirst");
                    if (sendFirst) {
                        try {
                            this.rightButton.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (json.has("startCountDown")) {
            boolean startCountDown = json.getBoolean("startCountDown");
            // Needs a true flag, a non-empty repeatTitle and a nonzero time, and the last two may
            // come from earlier on calls. For example, time 60 hides the button and runs the
            // progress view for 60 * 1000 = 60000 ms; onFinish then shows the button again, titled
            // with repeatTitle.
            if (startCountDown && !TextUtils.isEmpty(repeatTitle) && countDownSeconds != 0) {
                rightButton.setVisibility(GONE);
                secondsLeft = countDownSeconds;
                this.countDownProgress.setVisibility(VISIBLE);
                this.countDownProgress.start(countDownSeconds * 1000);
                this.countDownProgress.setProgressListener(new CountDownProgressView.ProgressListener() {
                    @Override
                    public void onFinish() {
                        if (!TextUtils.isEmpty(repeatTitle)) {
                            rightButton.setText(repeatTitle);
                        }
                        rightButton.setVisibility(VISIBLE);
                    }
                });

            }
        }

        if (json.has("unitText")) {
            setVisible(this.unitLabel);
            this.unitLabel.setText(json.getString("unitText"));
        }

        // A transparent line keeps its space but is not drawn.
        if (json.has("hideBottomLine") && json.getBoolean("hideBottomLine") == true) {
            underline.setBackgroundColor(Color.TRANSPARENT);
        }

        if (this.textField != null) {
            jsonCopy.remove("frame");
            jsonCopy.remove("class");
            // The hint moves to the floating layout only when this view is enabled; otherwise
            // "placeHolder" stays in the copy and reaches the inner field.
            if (jsonCopy.has("placeHolder") && isEnabled()) {
                textLayout.setHint(jsonCopy.getString("placeHolder"));
                jsonCopy.remove("placeHolder");
            }

            JSONObject jsonEnd;
            // Each editing event's JSON gets "serverLog": true, merged into a configured object or
            // a new one, so both events carry it to the inner field.
            if (jsonCopy.has("textFieldDidEndEditing")) {
                jsonEnd = jsonCopy.getJSONObject("textFieldDidEndEditing");
            } else {
                jsonEnd = new JSONObject();
            }
            jsonEnd.put("serverLog", true);
            putIfNotNull(jsonCopy, "textFieldDidEndEditing", jsonEnd);

            JSONObject jsonBegin;
            if (jsonCopy.has("textFieldDidBeginEditing")) {
                jsonBegin = jsonCopy.getJSONObject("textFieldDidBeginEditing");
            } else {
                jsonBegin = new JSONObject();
            }
            jsonBegin.put("serverLog", true);
            putIfNotNull(jsonCopy, "textFieldDidBeginEditing", jsonBegin);

            if (HeroView.b(this.textField) == null) {
                this.textField.setTag(R.id.kHeroJson, jsonCopy);
            }
            this.textField.on(jsonCopy);

            // Registered on every call; the text watcher is removed first so it is added once.
            textField.setFocusChangeListener(this);
            textField.removeTextChangedListener(this);
            textField.addTextChangedListener(this);
        }
    }

    /**
     * Created in a field initialiser, so it is bound to the Looper of the thread that constructs
     * the view.
     */
    protected final Handler handler = new Handler();
    /**
     * Each run takes one second off, shows the remaining seconds and reposts itself after 1000 ms;
     * at zero it re-enables the button with repeatTitle. Starting from 3, the button reads "2s",
     * then "1s", then the repeat title.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if(secondsLeft > 0) {
                rightButton.setText(getButtonLeftTime());
                handler.postDelayed(countDownTask, 1000);
            } else {
                rightButton.setEnabled(true);
                rightButton.setText(repeatTitle);
            }
        }
    };
}
