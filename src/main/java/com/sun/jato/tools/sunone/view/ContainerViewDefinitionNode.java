/*
 * Presents a container view definition data object as a node and gathers the event handlers its
 * view component can have. The constructor keeps the ContainerViewSupport and adds a component
 * palette cookie and a web context cookie, both built on that support. getEventHandlerDescriptors
 * merges the handlers declared by an extensible component info with those attached to command
 * config properties, recording which property supplied each one. getEventPropertyMap exposes that
 * record, and createEventHandler passes it to EventCodeGenHelper before the base handler runs.
 * Pasting adds a child view or configured bean paste type after the base class's paste types.
 */
package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeanTransferable;
import com.sun.jato.tools.sunone.common.DefinitionFileNodeBase;
import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.PasteType;

public class ContainerViewDefinitionNode
   extends DefinitionFileNodeBase
   implements Node.Cookie
{
   static final ResourceBundle bundle =
        NbBundle.getBundle(ContainerViewDefinitionNode.class);

    private static final String BLANK_STRING = "";


/*
 * attributes
 */
    private ContainerViewSupport	support;
    /**
     * The two transient caches are filled together by getEventHandlerDescriptors and are not
     * kept after a failed pass.
     */
    private transient EventHandlerDescriptor[] eventHandlerDescriptors;
    /**
     * Keys are EventHandlerDescriptors and values are the CommandConfigPropertyDescriptor that
     * supplied each one; handlers from an ExtensibleComponentInfo get no entry.
     */
    private transient Map eventPropertyMap;

/*
 * constructors
 */

    /**
     * All constructors dealing with fully-formed dataobject instantiations
     * must take the incoming dataobject argument and pass it to
     * super on through.
     */
    public ContainerViewDefinitionNode(
        ContainerViewDefinitionDataObject dataObject,
        ContainerViewSupport support)
    {
        super (dataObject);
        // Both cookie supports added next wrap this same support instance.
        this.support = support;
        getCookieSet ().add (new ComponentPaletteConsumerCookieSupport (support));
        getCookieSet ().add (new JatoWebContextProviderCookieSupport (support));
    }


/*
 * public methods
 */

    public ContainerViewDefinitionDataObject getContainerViewDataObject ()
    {
        return (ContainerViewDefinitionDataObject) getDataObject();
    }


    /**
     * Utility method to quickly get a resource bundle property.
     */
    static String getResourceString(String key) {
        return bundle.getString(key);
    }

    public ContainerViewSupport getSupport ()
    {
        return support;
    }

    public org.openide.util.HelpCtx getHelpCtx()
    {
        return new HelpCtx (ContainerViewDefinitionNode.class);
    }


    public EventHandlerDescriptor[] getEventHandlerDescriptors ()
    {
        // The first complete result is cached; a result left partial or empty after an error is not.
        if (eventHandlerDescriptors != null) {
            // A successful pass that found nothing still yields a non-null empty array, so that
            // result is cached as well.
            return eventHandlerDescriptors;
        }
        List result = new ArrayList ();
        try {
            ComponentInfo info = getSupport ().getViewComponentInfo ();
            if (info == null) {
                // Thrown inside the try, so it is caught below: a missing component info produces
                // an empty, uncached array and a null map.
                throw new IllegalStateException ("ComponentInfo was null for " + getSupport ().getDataObject ().getPrimaryFile ());
            }
            if (info instanceof ExtensibleComponentInfo) {
                // Extensible handlers are added first, so they come before command property
                // handlers in the returned array.
                result.addAll (Arrays.asList (((ExtensibleComponentInfo)info).getEventHandlerDescriptors ()));
            }
            ConfigPropertyDescriptor[] propDescrs = info.getConfigPropertyDescriptors ();
            // A new map is made on each pass, so a retry after a failure starts from empty.
            eventPropertyMap = new HashMap ();
            for (int i = 0; i < propDescrs.length; i++) {
                if (propDescrs[i] instanceof CommandConfigPropertyDescriptor) {
                    CommandConfigPropertyDescriptor commandProp 
                        = (CommandConfigPropertyDescriptor)propDescrs[i];
                    EventHandlerDescriptor eDescr 
                        = commandProp.getEventHandlerDescriptor ();
                    // Command properties without a handler are skipped. Example: two extensible
                    // handlers plus three config properties, one of them a command with a handler,
                    // give an array of three and a map with one entry.
                    if (eDescr != null) {
                        result.add (eDescr);
                        eventPropertyMap.put (eDescr, commandProp);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only reported; whatever was collected before the failure is still
            // returned, but not cached, so a later call tries again.
            Debug.debugNotify (e);
            ComponentDebug.out.println ("Error getting event handler descriptors for component " + getSupport ().getDataObject ().getPrimaryFile ());
            e.printStackTrace (ComponentDebug.out);
            // Cleared so that getEventPropertyMap returns null instead of a half-filled map.
            eventPropertyMap = null;
            return (EventHandlerDescriptor[])result.toArray (new EventHandlerDescriptor[result.size()]);
        }

        eventHandlerDescriptors = (EventHandlerDescriptor[])result.toArray (new EventHandlerDescriptor[result.size()]);

        return eventHandlerDescriptors;

    }

    public void createEventHandler (EventHandlerDescriptor descriptor)
        throws IOException
    {
        //
        // Only fall through to the basic action when the helper allows it.
        //
        if (!com.sun.jato.tools.sunone.view.EventCodeGenHelper.syncPropertyToEventHandler (getSupport ().getLogicalName (), this, getEventPropertyMap (), descriptor)) return;

        // Runs only after the helper has had the descriptor and the property map and returned
        // true.
        super.createEventHandler (descriptor);
    }

    public Map getEventPropertyMap ()
    {
        // Filling the map is a side effect of computing the descriptors. It may still be null if
        // that failed.
        if (eventPropertyMap != null) return eventPropertyMap;
        // Called only to fill eventPropertyMap; the returned array is not needed here.
        getEventHandlerDescriptors ();
        return eventPropertyMap;
    }
/*
 * protected methods
 */


    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
        ConfiguredBeanContextCookie result = (ConfiguredBeanContextCookie)
                getDataObject().getCookie(ConfiguredBeanContextCookie.class);
        // Depends on the data object's constructor having added
        // ConfiguredBeanContextCookieSupport; the assert is checked only when assertions are
        // enabled.
        assert result != null : "Cookie " +
                ConfiguredBeanContextCookie.class.getName() + " was null";
        return result;
    }


    protected void createPasteTypes (Transferable t, java.util.List pasteTypes)
    {
        super.createPasteTypes (t, pasteTypes);

        PasteType pasteType = null;
        // Child view flavors are tested first, so a transferable that offers both kinds gets only
        // the child view paste type.
        if (t.isDataFlavorSupported (com.sun.jato.tools.sunone.view.ChildViewTransferable.CHILD_VIEW_CUT_FLAVOR) ||
            t.isDataFlavorSupported (com.sun.jato.tools.sunone.view.ChildViewTransferable.CHILD_VIEW_COPY_FLAVOR)) {
            pasteType = ChildViewTransferable.createChildViewPasteType (t, getSupport ());
        } else if (
            t.isDataFlavorSupported(ConfiguredBeanTransferable.CONFIGURED_BEAN_CUT_FLAVOR) ||
            t.isDataFlavorSupported(ConfiguredBeanTransferable.CONFIGURED_BEAN_COPY_FLAVOR))
        {
            pasteType = ConfiguredBeanTransferable.createConfiguredBeanPasteType(t,
                    getConfiguredBeanContextCookie());
        }
        
        // When neither kind of flavor matches, or the factory returns null, the list keeps only
        // the base class's paste types.
        if (pasteType != null) {
            pasteTypes.add (pasteType);
        }
    }
}
