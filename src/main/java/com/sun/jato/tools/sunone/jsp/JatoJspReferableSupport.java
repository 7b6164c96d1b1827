package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ref.ReferableSupport;
import com.sun.jato.tools.sunone.common.ref.RegistryStorageException;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Referable support that fires property changes when the JATO JSP
 * cookie's valid, jatojsp or pagelet state changes.
 */
public class JatoJspReferableSupport extends ReferableSupport implements ChangeListener {

    // constants --------------------------------------------------------
    
    /** Property name for valid state. */
    public static final String VALID_PROPERTY = "valid";
    
    /** Property name for jatojsp state. */
    public static final String JATOJSP_PROPERTY = "jatojsp";
    
    /** Property name for pagelet state. */
    public static final String PAGELET_PROPERTY = "pagelet";
        
    // members ----------------------------------------------------------
    
    /** Current valid state. */
    private boolean valid;
    
    /** Current jatojsp state. */
    private boolean jatoJsp;
    
    /** Current pagelet state. */
    private boolean pagelet;
    
    // construction ---------------------------------------------------
    
    public JatoJspReferableSupport(
        JatoJspDataObject dataObject,
        JatoJspCookie cookie
    ) throws RegistryStorageException {
        // The three flags are seeded from the cookie before listening starts, so the first event
        // compares against real state and not against default false values.
        super(dataObject);
        if ( DEBUG ) { Debug.verboseWithin(this, "constructor", dataObject); }
        valid = cookie.isValid();
        jatoJsp = cookie.isJatoJsp();
        pagelet = cookie.isPagelet();
        // A strong listener is registered here, so the cookie keeps this support object reachable.
        cookie.addChangeListener(this);
    }
    
    // ChangeListener ---------------------------------------------------
    
    public void stateChanged(ChangeEvent event) {
        
        if ( DEBUG ) { Debug.verboseWithin(this, "stateChanged", getDataObject()); }        
        
        // get the source and validate
        if ( event.getSource() instanceof JatoJspCookie ) {
            
            // test for validity change
            JatoJspCookie cookie = (JatoJspCookie) event.getSource();
            // At most one property is fired per event, with valid checked first, then jatojsp,
            // then pagelet. A later flag that changed in the same event is left unrecorded and is
            // picked up on the next event.
            if ( cookie.isValid() != valid ) {
                
                if ( DEBUG ) { Debug.verboseDebug(this, this, "stateChanged", getDataObject(), VALID_PROPERTY); }
                
                // fire the event
                valid = cookie.isValid();
                // The flag is updated before firing, so the old value is just the negation of the
                // new one.
                firePropertyChange(new PropertyChangeEvent(getDataObject(), VALID_PROPERTY, new Boolean(!valid), new Boolean(valid)));
                
            }
            else {
                
                // test for jato support change
                if ( cookie.isJatoJsp() != jatoJsp ) {
                    
                    if ( DEBUG ) { Debug.verboseDebug(this, this, "stateChanged", getDataObject(), JATOJSP_PROPERTY); }
                    
                    // fire the event
                    jatoJsp = cookie.isJatoJsp();
                    // The jatojsp flag is compared only when validity did not change in this
                    // event.
                    firePropertyChange(new PropertyChangeEvent(getDataObject(), JATOJSP_PROPERTY, new Boolean(!jatoJsp), new Boolean(jatoJsp)));
                    
                }
                else {
                    
                    // test for pagelet change
                    if ( cookie.isPagelet() != pagelet ) {
                        
                        if ( DEBUG ) { Debug.verboseDebug(this, this, "stateChanged", getDataObject(), PAGELET_PROPERTY); }
                    
                        // fire the event
                        pagelet = cookie.isPagelet();
                        // The pagelet flag is compared only when neither validity nor the jatojsp
                        // flag changed in this event.
                        firePropertyChange(new PropertyChangeEvent(getDataObject(), PAGELET_PROPERTY, new Boolean(!pagelet), new Boolean(pagelet)));
                        
                    }
                    
                }
            
            }
            
        }
    }
    
}
