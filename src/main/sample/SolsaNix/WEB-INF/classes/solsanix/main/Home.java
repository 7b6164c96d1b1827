/*
 * Sets up the sample home page view bean under the page name "Home", displayed by default through
 * its JSP.
 */
package solsanix.main;

import com.meltatra.jato.view.BasicViewBean;
import com.meltatra.jato.view.View;

/** The sample application's home page. */
public class Home extends BasicViewBean {

    public static final String PAGE_NAME = "Home";
    public static final String DEFAULT_DISPLAY_URL = "/solsanix/main/Home.jsp";

    public Home() {
        super(PAGE_NAME);
        setDefaultDisplayURL(DEFAULT_DISPLAY_URL);
    }
}
