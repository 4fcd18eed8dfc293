/*
 * Empty type with no state; only the class itself distinguishes it.
 */
package plus.sdClound.data.event;

public class OpenBackupsDialogEvent {
}
