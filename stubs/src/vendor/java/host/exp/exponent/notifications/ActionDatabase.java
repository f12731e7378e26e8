// Stand-in for the Expo host's notification action database (host.exp.exponent.notifications.ActionDatabase): the
// generated database holder names its class.
package host.exp.exponent.notifications;

public class ActionDatabase {
}
