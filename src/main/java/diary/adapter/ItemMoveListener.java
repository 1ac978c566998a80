/*
 * Callback reporting that an item moved from one position to another.
 */
package diary.adapter;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
