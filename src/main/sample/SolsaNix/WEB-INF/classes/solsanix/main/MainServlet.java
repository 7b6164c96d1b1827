package solsanix.main;

import solsanix.SolsaNixAppServletBase;

/** The servlet of the sample application's main module. */
public class MainServlet extends SolsaNixAppServletBase {

    /**
     * These fields are public and not final, so any code can reassign them at run time.
     */
    public static String DEFAULT_MODULE_URL = "../main";
    public static String PACKAGE_NAME = "solsanix.main";

    public MainServlet() {
        super();
    }
}
