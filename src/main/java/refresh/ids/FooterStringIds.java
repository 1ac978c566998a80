/*
 * Groups int id constants, one for each footer state: failed, finish, loading, nothing, pulling,
 * refreshing and release. The private constructor stops instantiation, so the constants are read
 * only as static fields.
 */
package refresh.ids;

public final class FooterStringIds {

    private FooterStringIds() {
    }

    public static final int srl_footer_failed = 2131952174;
    public static final int srl_footer_finish = 2131952175;
    public static final int srl_footer_loading = 2131952176;
    public static final int srl_footer_nothing = 2131952177;
    public static final int srl_footer_pulling = 2131952178;
    public static final int srl_footer_refreshing = 2131952179;
    public static final int srl_footer_release = 2131952180;
}
