/*
 * Callback contract with three events: a chosen path string, a cancel and a confirm.
 */
package storage2;

public interface StorageSelectionListener
{
    void onPathSelected(String normalizedPath);
    void onCancel();
    void onConfirm();
}
