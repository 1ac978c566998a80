/*
 * Groups the int id constants for the classic arrow, progress and title, and allows no instances.
 */
package refresh.ids;

public final class ClassicsIds {

    private ClassicsIds() {
    }

    public static final int srl_classics_arrow = 2131363710;
    public static final int srl_classics_progress = 2131363712;
    public static final int srl_classics_title = 2131363713;
}
