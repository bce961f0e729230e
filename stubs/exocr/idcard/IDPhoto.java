// Stand-in for the OCR engine: reads the fields as UTF-8 text "name|number|address|birth" (front) or "office|valid date" (back).
package exocr.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

public class IDPhoto {

    private final int captureType;
    private final RecognizeListener listener;
    private Bitmap markedCardImage;

    public IDPhoto(Context context, int captureType, RecognizeListener listener) {
        this.captureType = captureType;
        this.listener = listener;
    }

    public boolean photoRec(byte[] imageData) {
        String[] fields = imageData == null ? new String[0]
                : new String(imageData, Charset.forName("UTF-8")).split("\\|", -1);
        if (fields.length != (captureType == 0 ? 4 : 2)) {
            listener.onFailed(new Exception("无法识别身份证" + (captureType == 0 ? "正面" : "反面")));
            return false;
        }
        markedCardImage = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        markedCardImage.eraseColor(captureType == 0 ? Color.rgb(90, 140, 200) : Color.rgb(200, 160, 90));
        if (captureType == 0) {
            listener.onRecognizedFront(fields[0], fields[1], fields[2], fields[3]);
        } else {
            listener.onRecognizedBack(fields[0], fields[1]);
        }
        return true;
    }

    public Bitmap getMarkedCardImage() {
        return markedCardImage;
    }

    public void release() {
        markedCardImage = null;
    }
}
