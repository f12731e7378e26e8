// Stand-in for the Expo host's experience database (host.exp.exponent.storage.ExponentDB): the generated database
// holder names its class.
package host.exp.exponent.storage;

public class ExponentDB {
}
