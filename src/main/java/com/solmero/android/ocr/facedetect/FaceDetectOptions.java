/*
 * Carries the settings for a liveness face check and passes them between Android components as a
 * Parcelable: the minimum number of actions, the number of failed actions allowed, and a timeout
 * in milliseconds. Instances come only from the nested builder or from a Parcel. The builder
 * starts from defaults of 3 actions, 0 allowed failures and 10000 ms. writeToParcel and the Parcel
 * constructor share one field order (maxFailedActions, minActions, then timeoutsMs), and the two
 * must stay in step.
 */
package com.solmero.android.ocr.facedetect;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceDetectOptions implements Parcelable{
    public static final String TOTAL_ACTIONS = "total_actions";
    public static final String MIN_ACTIONS = "min_actions";
    public static final String MAX_FAIL = "max_fail";
    public static final String TIMEOUTS_MILLISECOND = "timeouts_ms";
    public static final String FIXED_ACTIONS = "fixed_actions";
    public static final String CANDIDATE_ACTION_LIST = "candidate_action_list";

    private int minActions;
    private int timeoutsMs;
    private int maxFailedActions;

    /**
     * Private so that callers go through builder() or fastBuild(). The argument order is min,
     * maxFailed, then timeout.
     */
    private FaceDetectOptions(int optionMinActions, int optionMaxFailedActions,
                              int optionTimeoutsMs){
        this.minActions = optionMinActions;
        this.maxFailedActions = optionMaxFailedActions;
        this.timeoutsMs = optionTimeoutsMs;
    }

    /**
     * Reads the three ints in the order writeToParcel writes them. All three are ints, so a
     * mismatch would not fail; it would just swap the values.
     */
    protected FaceDetectOptions(Parcel in) {
        this.maxFailedActions = in.readInt();
        this.minActions = in.readInt();
        this.timeoutsMs = in.readInt();
    }

    /**
     * 获取人脸检测配置builder
     */
    public static FaceDetectOptionsBuilder builder(){
        return new FaceDetectOptionsBuilder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxFailedActions);
        dest.writeInt(minActions);
        dest.writeInt(timeoutsMs);
    }

    public int getMaxFailedActions() {
        return maxFailedActions;
    }

    public int getMinActions() {
        return minActions;
    }

    public int getTimeoutsMs(){
        return timeoutsMs;
    }

    @Override
    public String toString() {
        return "options : { minActions: " + minActions + ", timeoutMs: "+ timeoutsMs+ ", maxFailedActions: " + maxFailedActions +" }";
    }

    /**
     * Each setter returns the builder itself, so calls can be chained before build().
     */
    @SuppressWarnings("WeakerAccess")
    public static class FaceDetectOptionsBuilder{
        private int minActions;
        private int timeoutsMs;
        private int maxFailedActions;
        /**
         * These defaults apply when a setter is not called. timeoutsMs has no setter here, so
         * every instance built this way keeps 10000 ms.
         */
        public FaceDetectOptionsBuilder(){
            minActions = 3;
            maxFailedActions = 0;
            timeoutsMs = 10000;
        }
        public FaceDetectOptionsBuilder setMinActions(int minActions) {
            this.minActions = minActions;
            return this;
        }

        public FaceDetectOptions build(){
            return new FaceDetectOptions(this.minActions, this.maxFailedActions, this.timeoutsMs);
        }

        public FaceDetectOptionsBuilder setMaxFailedActions(int maxFailedActions) {
            this.maxFailedActions = maxFailedActions;
            return this;
        }
    }

    public static final Parcelable.Creator<FaceDetectOptions> CREATOR = new Creator<FaceDetectOptions>() {
        public FaceDetectOptions createFaceDetectOptions(Parcel in) {
            return new FaceDetectOptions(in);
        }

        public FaceDetectOptions[] newFaceDetectOptionsArray(int size) {
            return new FaceDetectOptions[size];
        }

        @Override
        public FaceDetectOptions createFromParcel(Parcel source) {
            return createFaceDetectOptions(source);
        }

        @Override
        public FaceDetectOptions[] newArray(int size) {
            return newFaceDetectOptionsArray(size);
        }
    };

    /**
     * Same as builder().build(), giving minActions 3, maxFailedActions 0 and timeoutsMs 10000.
     */
    public static FaceDetectOptions fastBuild() {
        return builder().build();
    }
}
