package athena;

/**
 * A config server or time server answer: code 0 new data, 1 nothing new, -1 no answer.
 */
public class NetResult<T> {

    public final int code;

    public final T data;

    public NetResult(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
