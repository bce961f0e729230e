package unnamed;

public class Logger {

    public static void log(String msg) {
        print("HelloOcr", msg);
    }

    public static void print(String tag, String msg) {
    }
}
