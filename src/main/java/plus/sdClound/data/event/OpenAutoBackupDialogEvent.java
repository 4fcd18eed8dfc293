/*
 * Declares no fields or methods; an instance carries no data.
 */
package plus.sdClound.data.event;

public class OpenAutoBackupDialogEvent {
}
