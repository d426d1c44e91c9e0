/*
 * Declares an empty model type that has no fields or methods.
 */
package vel.wf.notifcation.model;

public class MailContents {
}
