/*
 * Holds an immutable configuration for ID card detection: which sides to scan, which Activity
 * class follows each scan, and a retry count. Instances come only from Builder. Its defaults
 * enable both sides with the two confirm activities, no combined activity and 3 attempts, and the
 * static presets start from those defaults. buildMenu turns the settings into a stack of step
 * codes that callers pop to walk the flow in order. toBuilder copies every field, so a preset can
 * be adjusted without changing it.
 */
package unnamed;

import android.app.Activity;

import com.solmero.android.ocr.idcard.IDCardBackConfirmActivity;
import com.solmero.android.ocr.idcard.IDCardFrontConfirmActivity;

import java.util.Collections;
import java.util.Stack;

/**
 * 检测选项
 */
public class IdCardDetectOptions {


    /**
     * Both sides enabled, front and back confirm activities set, no combined activity, 3 attempts.
     */
    public final static IdCardDetectOptions DEFAULT = defaults();

    /**
     * Front scan plus its confirm screen, with back detection off; the menu pops as 0, 1, 100.
     */
    public final static IdCardDetectOptions FRONT_ONLY = IdCardDetectOptions.builder()
            .setBackEnabled(false)
            .setBackActivity(null)
            .setBothActivity(null)
            .build();

    /**
     * Front scan with no screen afterwards; the menu pops as 0, then 100.
     */
    public final static IdCardDetectOptions FRONT_NO_ACTIVITY = IdCardDetectOptions.builder()
            .setFrontActivity(null)
            .setBackEnabled(false)
            .setBackActivity(null)
            .setBothActivity(null)
            .build();

    /**
     * Back scan plus its confirm screen, with front detection off; the menu pops as 2, 3, 100.
     */
    public final static IdCardDetectOptions BACK_ONLY = IdCardDetectOptions.builder()
            .setFrontEnabled(false)
            .setFrontActivity(null)
            .setBothActivity(null)
            .build();

    /**
     * Back scan with no screen afterwards; the menu pops as 2, then 100.
     */
    public final static IdCardDetectOptions BACK_NO_ACTIVITY = IdCardDetectOptions.builder()
            .setFrontEnabled(false)
            .setFrontActivity(null)
            .setBackActivity(null)
            .setBothActivity(null)
            .build();

    private boolean frontEnabled = false; // 是否启用正面检测
    private boolean backEnabled = false;  // 是否启用反面检测

    private Class<? extends Activity> frontActivity; // 正面检测结束后的界面
    private Class<? extends Activity> backActivity;  // 反面检测结束后的界面
    private Class<? extends Activity> bothActivity;  // 正反面检测结束后的界面

    /**
     * Maximum retries, 3 unless set; any int given to the builder is stored as is.
     */
    private int attempts;

    private IdCardDetectOptions(boolean frontEnabled,
                                Class<? extends Activity> frontActivity,
                                boolean backEnabled,
                                Class<? extends Activity> backActivity,
                                Class<? extends Activity> bothActivity,
                                int attempts) {
        this.frontEnabled = frontEnabled;
        this.frontActivity = frontActivity;
        this.backEnabled = backEnabled;
        this.backActivity = backActivity;
        this.bothActivity = bothActivity;
        this.attempts = attempts;
    }

    /**
     * Default options.
     *
     * @return Options built from a default builder.
     */
    public static IdCardDetectOptions defaults() {
        return builder().build();
    }

    /**
     * Builder.
     *
     * @return Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies every field, including attempts, into a fresh builder, so the result can be changed
     * and rebuilt without affecting this instance.
     */
    public Builder toBuilder() {
        return new Builder()
                .setBackActivity(backActivity)
                .setBackEnabled(backEnabled)
                .setBothActivity(bothActivity)
                .setFrontActivity(frontActivity)
                .setFrontEnabled(frontEnabled)
                .setAttempts(attempts);
    }

    /**
     * 获取反面检测界面
     *
     * @return .
     */
    public Class<? extends Activity> getBackActivity() {
        return backActivity;
    }

    /**
     * 获取综合检测界面
     *
     * @return .
     */
    public Class<? extends Activity> getBothActivity() {
        return bothActivity;
    }

    /**
     * 获取正面检测界面
     *
     * @return .
     */
    public Class<? extends Activity> getFrontActivity() {
        return frontActivity;
    }

    /**
     * Get max attempts number.
     *
     * @return .
     */
    public int getAttempts() {
        return attempts;
    }

    /**
     * Each enabled step is appended in flow order, then the list is reversed so that Stack.pop,
     * which takes the last element, returns the first step. With the defaults, [0,1,2,3,100]
     * becomes [100,3,2,1,0], and pops give 0,1,2,3,100. A confirm step needs its side enabled and
     * a non-null activity; step 4 needs both sides and bothActivity. A new Stack is built on every
     * call.
     */
    protected Stack<Integer> buildMenu() {
        Stack<Integer> target = new Stack<>();

        // 组织菜单结构：正面检测(0)、正面确认界面(1)、反面检测(2)、反面确认界面(3)、正反面确认界面(4)，最后固定加入(100)
        if (this.frontEnabled) {
            target.add(0);
        }
        if (this.frontEnabled && this.frontActivity != null) {
            target.add(1);
        }
        if (this.backEnabled) {
            target.add(2);
        }
        if (this.backEnabled && this.backActivity != null) {
            target.add(3);
        }
        if (this.frontEnabled && this.backEnabled && this.bothActivity != null) {
            target.add(4);
        }
        // The closing step is always added, so the menu is never empty, even with both sides
        // disabled.
        target.add(100);

        // 反转
        Collections.reverse(target); // 反转，用于出栈

        Logger.log( "-IDCardDetectOptions-, cook menu: " + target);

        return target;
    }

    /**
     * {@link IdCardDetectOptions} Builder.
     */
    public static class Builder {

        /**
         * Every preset and defaults() start from these values, so changing one here also changes
         * DEFAULT and every preset that does not override it.
         */
        private boolean frontEnabled = true;
        private Class<? extends Activity> frontActivity = IDCardFrontConfirmActivity.class;
        private boolean backEnabled = true;
        private Class<? extends Activity> backActivity = IDCardBackConfirmActivity.class;
        private Class<? extends Activity> bothActivity = null;
        private int attempts = 3;

        /**
         * 重试次数
         *
         * @param attempts .
         * @return This builder.
         */
        public Builder setAttempts(int attempts) {
            this.attempts = attempts;
            return this;
        }

        /**
         * 设置反面检测界面
         *
         * @param backActivity .
         * @return This builder.
         */
        public Builder setBackActivity(Class<? extends Activity> backActivity) {
            this.backActivity = backActivity;
            return this;
        }

        /**
         * 设置是否需要反面检测
         *
         * @param backEnabled .
         * @return This builder.
         */
        public Builder setBackEnabled(boolean backEnabled) {
            this.backEnabled = backEnabled;
            return this;
        }

        /**
         * 构建配置
         *
         * @return IdCardDetectOptions
         */
        public IdCardDetectOptions build() {
            // Field values are copied into the new options, so later setter calls on this builder
            // do not affect options already built.
            return new IdCardDetectOptions(
                    this.frontEnabled, this.frontActivity,
                    this.backEnabled, this.backActivity,
                    this.bothActivity, this.attempts);
        }

        /**
         * 设置综合检测界面
         *
         * @param bothActivity .
         * @return This builder.
         */
        public Builder setBothActivity(Class<? extends Activity> bothActivity) {
            this.bothActivity = bothActivity;
            return this;
        }

        /**
         * 设置是否需要正面检测
         *
         * @param frontEnabled .
         * @return This builder.
         */
        public Builder setFrontEnabled(boolean frontEnabled) {
            this.frontEnabled = frontEnabled;
            return this;
        }

        /**
         * 设置正面检测界面
         *
         * @param frontActivity .
         * @return This builder.
         */
        public Builder setFrontActivity(Class<? extends Activity> frontActivity) {
            this.frontActivity = frontActivity;
            return this;
        }
    }
}
