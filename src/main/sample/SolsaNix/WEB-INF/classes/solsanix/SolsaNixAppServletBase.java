package solsanix;

import com.meltatra.jato.ApplicationServletBase;

/** The sample application's servlet base: every module servlet extends it. */
public class SolsaNixAppServletBase extends ApplicationServletBase {

    /**
     * This only calls the framework base's constructor. Each module servlet reaches it through its
     * own super().
     */
    public SolsaNixAppServletBase() {
        super();
    }
}
