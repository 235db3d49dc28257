/*
 * Items implementing this show getPickerViewText instead of toString.
 */
package hzy.app.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
