package unnamed;

/**
 * The same callback as {@link ResultCallback}, under its shorter name.
 */
public abstract class Callback<T> extends ResultCallback<T> {
}
