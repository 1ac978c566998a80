/*
 * Holds one int id constant for the classic footer; the private constructor blocks instances.
 */
package refresh.ids;

public final class ClassicsFooterIds {

    private ClassicsFooterIds() {
    }

    public static final int srl_classics_footer = 2131559061;
}
