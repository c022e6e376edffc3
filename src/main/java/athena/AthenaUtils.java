package athena;

public final class AthenaUtils {

    public static final AthenaLog LOG = AthenaLog.logger;

    private AthenaUtils() {
    }

    /** The app id a long id stands for, as the Integer ids registered in AppIdRegistry. */
    public static int toAppId(long id) {
        return (int) id;
    }
}
