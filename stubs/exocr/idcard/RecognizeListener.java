// Stand-in for the OCR engine's result listener (the engine is not served here).
package exocr.idcard;

public interface RecognizeListener {

    void onFailed(Throwable error);

    void onRecognizedFront(String name, String idNumber, String address, String birth);

    void onRecognizedBack(String office, String validDate);
}
