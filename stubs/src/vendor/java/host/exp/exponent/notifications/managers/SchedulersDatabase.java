// Stand-in for the Expo host's notification schedulers database
// (host.exp.exponent.notifications.managers.SchedulersDatabase): the generated database holder names its class.
package host.exp.exponent.notifications.managers;

public class SchedulersDatabase {
}
