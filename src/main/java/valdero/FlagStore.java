/*
 * Boolean flag storage keyed by string, with separate read and write calls.
 */
package valdero;

public interface FlagStore {

    boolean readFlag(String key, boolean flag) ;

    void writeFlag(String key, boolean value) ;
}
