/*
 * Declares an empty utility class with no fields or methods.
 */
package vel.wf.common.util;

public class UserUtil {
}
