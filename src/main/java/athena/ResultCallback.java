/*
 * Told when a config fetch finishes; app configs pass their id and whether new data was applied.
 */
package athena;

public abstract class ResultCallback {

    public abstract void onResult(int result, boolean configUpdated);
}
