package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.EventCodeGenAction;
import com.sun.jato.tools.sunone.codegen.EventCodeGenCookie;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.common.ComponentConfigPropertySupport;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.common.IndexedComponentConfigPropertySupport;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.PropertyHelper;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.MethodDescriptorUtil;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.netbeans.modules.java.JavaEditor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.TransferListener;

public class ChildViewNode extends ContainerViewChildNodeBase
implements PropertyChangeListener, ChildViewCookie, EventCodeGenCookie {

    private static final String CHILDVIEW_ICON_BASE =
                                "com/sun/jato/tools/sunone/view/resources/childView";
    private static final String ICON_BASE =
                                "com/sun/jato/tools/sunone/resources/component";

    public static final String ERROR_COMP_INFO_UNAVAILABLE = ChildViewNode.class.getName() + ":Missing ComponentInfo"; //NOI18N
    public static final boolean DEBUG = Debug.isAllowed(ChildViewNode.class);


    private ChildView objModel;
    /**
     * Set only once the conferred descriptors were computed from a loaded class and a descriptor
     * list.
     */
    private boolean conferredEventsCached = false;
    /**
     * Set by cleanup; once true, the model reference is gone and accessors return defaults instead
     * of touching it.
     */
    private boolean duringDelete = false;

    transient private ViewComponentInfo componentInfo;
    transient private EventHandlerDescriptor[] conferredEventHandlerDescriptors;
    transient private EventHandlerDescriptor[] componentEventHandlerDescriptors;
    transient private Map eventPropertyMap;


    /** Creates a new instance of ChildViewNode */
    public ChildViewNode(ContainerViewSupport support, ChildView childView) {
        // A leaf node; the protected constructor lets subclasses supply their own children.
        super(support, Children.LEAF);
        setObjModel(childView);
        initialize();
    }

    protected ChildViewNode(ContainerViewSupport support, ChildView childView,
                            Children children) {
        super(support, children);
        setObjModel(childView);
        initialize();
    }

    public ChildView getChildView() {
        return getObjModel();
    }

    /**
     * Must run after setObjModel, because it registers this node as a listener on the model and
     * reads the model's type info.
     */
    protected void initialize() {
        getObjModel().addPropertyChangeListener(this);

        //set description of this childView
        String description = null;

        if(getComponentInfo() != null) {
            description = getComponentInfo().getComponentDescriptor().getShortDescription();
        } else {
            // Without component info, the description names the component-info class that could
            // not be found.
            description =
                java.text.MessageFormat.format(
                    NbBundle.getMessage(com.sun.jato.tools.sunone.common.Errors.class, "MSG_MissingComponentInfo_Brief"),
                    getObjModel().getTypeInfo().getComponentInfoClass());
        }

        if(description != null){
            setShortDescription(description);
        }

        setIconBase(ICON_BASE);
    }

    public Node.Cookie getCookie(Class cookieClass) {
        //first, try to grab cookies related to this node in
        //particular, to act on this childView.

        //childViewCookie
        if(ChildViewCookie.class.isAssignableFrom(cookieClass))
        {
            return this; //we implement this interface
        }

        //EventCodeGenCookie.class
        if(EventCodeGenCookie.class.isAssignableFrom(cookieClass)){
            // The code generation cookie is withheld while the Java source is missing or invalid,
            // during deletion, or while the model has errors. A null cookie disables the event
            // code generation action.
            if (getSupport().getJavaDataObject() != null &&
                getSupport().getJavaDataObject().isValid() &&
                !isDuringDelete() && !getObjModel().hasErrors()) {
                return this;
            }else{
                //the Java DataObject is invalid 
                return null;
            }
        }

        //if none of the above, hand-off to ContainerViewChildNodeBase
        return super.getCookie(cookieClass);
    }


    /**
     * We override this method here so that we can return the badged version
     * of the icon IFF we have JATO errors or warnings.
     */
    public Image getIcon(int type) {
        try {
            if(isDuringDelete() || getObjModel() == null) {
                return super.getIcon(type);
            }

            Image componentIcon = null;

            if(getComponentInfo() != null) {
                componentIcon = getComponentInfo().getIcon(type);
            }


            //delegate to superclass if none of above conditions are met
            if(componentIcon == null) {
                componentIcon = super.getIcon(type);
            }

            // The error or warning badge is applied to whichever icon was chosen above, including
            // the superclass fallback.
            if(getObjModel().hasErrors() || getObjModel().hasWarnings()) {
                     componentIcon = DefinitionFileSupportBase
                                          .getBadgedIcon(getComponentClassName(), 
                                                         componentIcon, getObjModel());
            }

            return componentIcon;

        } catch(Exception e) {
            ComponentDebug.println(
                    "Error locating icon for component \"" //NOI18N
                    + getComponentClassName()
                    + "\""); //NOI18N
            return super.getIcon(type);
        }
    }

    protected String getComponentClassName() {
        if(getComponentInfo() != null) {
            return getComponentInfo().getComponentDescriptor()
                                                   .getComponentClassName();
        } else {
            return "Unknown Component Type";
        }
    }


    /**
     * The opened icon is the same as the closed one, including any error badge.
     */
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }


    public void cleanup() {
        // The flag is set before the model is cleared, so getName, getIcon, canRename and setName
        // stop using the model before it becomes null.
        setDuringDelete(true);
        if(getObjModel() != null) {
            getObjModel().removePropertyChangeListener(this);
            setObjModel(null);
        }
    }

    protected boolean isDuringDelete() {
        return duringDelete;
    }

    protected void setDuringDelete(boolean value) {
        this.duringDelete = value;
    }

    protected ChildView getObjModel() {
        return this.objModel;
    }

    protected void setObjModel(ChildView value) {
        this.objModel = value;
    }

    /**
     *  In debug mode the display name also shows the last part of the
     *  qualified object model name.
     */
    public String getDisplayName() {
        // Only in debug mode. The suffix keeps the leading slash, so a child "button1" with full
        // name "page/button1" shows as "button1 : /button1".
        if(DEBUG && !isDuringDelete()) {
            String qualifiedObjModelName = getObjModel().fullName();
            String dname = getObjModel().getLogicalName();
            dname = dname + " : " +
                    qualifiedObjModelName.substring(qualifiedObjModelName.lastIndexOf("/"));
            return dname;
        }
        return getName();
    }

    public String getName() {
        if(!isDuringDelete() && getObjModel() != null) {
            return getObjModel().getLogicalName();
        } else  {
            return "";
        }
    }


    public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

    /**
     * Looked up lazily and cached once found. It stays null if the lookup finds nothing or throws,
     * and in that case the lookup is repeated on the next call.
     */
    public ViewComponentInfo getComponentInfo(){
        try {
            if(getObjModel() != null) {
                if(componentInfo == null) {
                    componentInfo = getSupport().findChildComponentInfo(getObjModel());
                }
            }
        }catch(Exception e) {
            Debug.logDebugException("childView["+getObjModel().getLogicalName()+"]", e, true);
        }
        return componentInfo;
    }

    public void setComponentInfo(ViewComponentInfo value){
        this.componentInfo = value;
    }

    /**
     * Hidden config properties are skipped. Expert ones go into a separate set, which is added
     * only when it is not empty.
     */
    protected Sheet createSheet() {
        try {
            Sheet.Set ss = Sheet.createPropertiesSet();
            Sheet.Set es = Sheet.createExpertSet();
            Node.Property   props[] = PropertyHelper.computeProperties( this, getObjModel() );

            ss.put( props );
            //process dynamic or componentConfigProperties
            if(getComponentInfo() != null) {
                Node.Property property = null;
                ConfigPropertyDescriptor pDescrs[] = getComponentInfo().getConfigPropertyDescriptors();


                for(int i = 0; i < pDescrs.length; i++) {
                    ConfigPropertyDescriptor pDescr = pDescrs[i];

                    if(pDescr.isHidden())
                        continue;

                    if(pDescr instanceof IndexedConfigPropertyDescriptor) {
                        property = new IndexedComponentConfigPropertySupport(this,
                                                                getSupport().getDataObject(),
                                                                getObjModel(),
                                                                pDescr);
                    } else {
                        property = new ComponentConfigPropertySupport(this,
                                                                      getSupport().getDataObject(),
                                                                      getObjModel(),
                                                                      pDescr);
                    }

                    property.setExpert(pDescr.isExpert());

                    if(pDescr.isExpert()){
                        es.put(property);
                    }else{
                        ss.put(property);
                    }
                }
            }

            Sheet sheet = new Sheet();
            sheet.put(ss);

            if(es.getProperties().length > 0) {
                sheet.put(es);
            }

            // Code generation properties are offered only when the model has no errors, matching
            // the availability of the code generation cookie.
            if(!getObjModel().hasErrors()) {
                //get childView code gen cookie sheet set
                sheet.put(ChildViewCodeGenSheet.getSheetSet(this));
            }

            return sheet;
        } catch (Throwable th) {
            Debug.errorManager.notify(th);
            return Sheet.createDefault();
        }
    }

    public void propertyChange(PropertyChangeEvent event){
        Object oldObj =  event.getOldValue();
        if(oldObj != null){
            String oldValue = oldObj.toString();

            // An old value of "ChildView" on the property named by this child's full name means
            // the child was removed from the model. The node then detaches itself and ignores the
            // event.
            if(oldValue.trim().equals("ChildView") && !isDuringDelete()){ //NOI18N
                if(event.getPropertyName().equals(getObjModel().fullName())){
                    cleanup();
                    return;
                }
            }
        }

            // These are forwarded with null values only as change notifications, so listeners must
            // re-read the property. A logical name change also updates the display name and name.
            if(event.getPropertyName().endsWith("ConfigProperty")){ //NOI18N
                firePropertyChange("ConfigProperty", null, null); //NOI18N
            }else if(event.getPropertyName().endsWith("LogicalName")){ //NOI18N
                firePropertyChange("LogicalName", null, null); //NOI18N
                fireDisplayNameChange((String)event.getOldValue(), (String)event.getNewValue());
                fireNameChange((String)event.getOldValue(), (String)event.getNewValue());
            }
    }

    public SystemAction[] getActions(){
        // Null entries are menu separators.
        return new SystemAction[] {
			SystemAction.get( EventCodeGenAction.class ),
			null,
			SystemAction.get( CutAction.class ),
			SystemAction.get( CopyAction.class ),
			null,
			SystemAction.get( DeleteAction.class ),
			SystemAction.get( RenameAction.class ),
			null,
			SystemAction.get( MoveUpAction.class ),
			SystemAction.get( MoveDownAction.class ),
			null,
			SystemAction.get( PropertiesAction.class )
        };
    }

    /**
     * Renaming is refused while deleting, after cleanup, or while the model has errors.
     */
    public boolean canRename() {
        return (!isDuringDelete() && getObjModel() != null &&
                !getObjModel().hasErrors());
    }

    public boolean canDestroy() {
        return true;
    }

    public boolean canCopy() {
        return true;
    }

    public boolean canCut() {
        return true;
    }

    public void setName(String aName) throws IllegalArgumentException {
        if(isDuringDelete() || getObjModel() == null)
            return;
        //ignore an unchanged name
        aName = aName.trim();
        // The name is trimmed first, so a name that differs only by surrounding spaces is treated
        // as unchanged.
        if(aName.equals(getName()))
            return;

        //before renaming, check if other event handlers have been implemented
        //in the source. If so, those method names will have to be changed too.
        HashMap impldEvents = findImplementedEventHandlers();

        try {
            JavaCodeGenSupport codegen =
                new JavaCodeGenSupport(getSupport().getJavaDataObject());
            // only save afterwards if the source was not modified before
            boolean originallyModified = codegen.getJavaEditor().isModified();

            getSupport().renameChildView(getObjModel(), aName);

            //now go through the map and change all references to method names.
            if (impldEvents!=null && impldEvents.size() > 0) {
                Set keySet = impldEvents.keySet();
                Iterator it = keySet.iterator();
                try {
                    while (it.hasNext()) {
                        MethodElement meKey =
                            (MethodElement)it.next();

                        // The stored value is the descriptor's method name pattern. getName() now
                        // returns the new name, which replaces "__NAME__" with its first letter
                        // uppercased; for example, with "handle__NAME__Request" and the new name
                        // "button1", the result is "handleButton1Request".
                        String newMethodName =
                            StringTokenizer2.replace(
                                impldEvents.get(meKey).toString(), "__NAME__",
                                StringTokenizer2.upcaseFirstLetter(getName()));
                        Identifier id = Identifier.create(newMethodName);
                        meKey.setName(id);
                    }
                } catch(org.openide.src.SourceException ex){
                    Debug.debugNotify(ex);
                }
                try {
                    // The save happens only when at least one handler was found, since this block
                    // is skipped for an empty map.
                    if (!originallyModified) {
                        codegen.getSourceCookie().saveDocument(); // disk sync
                    }
                } catch (java.io.IOException ex) {
                    Debug.debugNotify(ex);
                }
            }
        } catch(InvalidNameException ine) {
            DialogDisplayer.getDefault().notify(
                            new NotifyDescriptor.Message(ine.getMessage(),
                            NotifyDescriptor.ERROR_MESSAGE));
        }
    }

    /**
     * Maps each handler method found in the source to its method name pattern. The result is never
     * null; it is empty when no handlers are implemented.
     */
    protected HashMap findImplementedEventHandlers(){
        EventHandlerDescriptor[] events = getEventHandlerDescriptors();
        HashMap impldEvents = new HashMap();

        for (int j=0; j <events.length; ++j) {
            MethodElement me = findEventHandler(events[j], false);
            if (me!=null) {
                impldEvents.put(me, events[j].getMethodNamePattern());
            }
        }
        return impldEvents;
    }

    public void destroy() throws IOException {
        // The model entry is deleted first; cleanup then clears the model reference.
        getSupport().deleteChildView(getObjModel());
        // Turn off the event listening since the objModel is gone but
        // the node will still exist for awhile. Like until someone clicks
        // on the enclosing page node.
        cleanup();
    }


    /*
     * Node's Transferable methods.
     */
    public Transferable clipboardCopy() throws IOException {
        // The copy and cut transferables differ only in flavor; the flavor tells the paste target
        // whether to copy or move the child.
        ExTransferable xfer = ExTransferable.create(
                new ChildViewTransferable(ChildViewTransferable.CHILD_VIEW_COPY_FLAVOR,
                                           getObjModel(),
                                           getSupport()));
        return xfer;
    }

    public Transferable clipboardCut() throws IOException {
        ExTransferable xfer =
            ExTransferable.create(
                new ChildViewTransferable(ChildViewTransferable.CHILD_VIEW_CUT_FLAVOR,
                                           getObjModel(),
                                           getSupport()));

        return xfer;
    }

    // transfer listener for cut operations; ignores all notifications
    private static final class CutTransferListener implements TransferListener {
        private Node node;
        public CutTransferListener(Node original) {
            node = original; 
        }
        public void accepted(int action) {
        } 
        public void rejected() {
        } 
        public void ownershipLost() {
        }
    }  

    /**
     * Gets the combined set of conferred event handler descriptors by
     * this component's ViewComponentInfo object and EventHandlerDescriptors
     * conferred by this component's config properties. All in all, this returns
     * every descriptor concievable for this component. <p>
     *
     * Note that the event handler descriptors are checked against the applicable
     * type info of the child so that event handler descriptors are only returned
     * if the component bean class is either the same as the applicable type info
     * class, or if the component bean class is a sub-class of the applicable type
     * info class. This check is made because the conferred event handler descriptors
     * list is common for the same component type across pages; in other words, if a
     * page has 3 pageletEmbeds and 2 textfields and a second page as 
     * 0 pageletEmbeds and 4 textfields, then the objModel found in ViewComponentInfo
     * returns an array of EventHandlerDescriptors regardless of the page instance
     * deployed within. So we filter based on class assignability. <p>
     *
     * @return an array of EventHandlerDescriptors for this ChildView instance;
     * this array is empty if none are conferred. Never returns null.
     */

    public EventHandlerDescriptor[] getEventHandlerDescriptors(){
            // Conferred descriptors come first, followed by those from command config properties.
            // Duplicates are not removed, and the result is never null.
            List result = new ArrayList();
            if(getConferredEventHandlerDescriptors()!= null){
                result.addAll(Arrays.asList(getConferredEventHandlerDescriptors()));
            }
            if(getComponentEventHandlerDescriptors()!= null){
                result.addAll(Arrays.asList(getComponentEventHandlerDescriptors()));
            }

            return(EventHandlerDescriptor[])result.toArray
                (
                    new EventHandlerDescriptor[result.size()]
                 );
    }


    /**
     * Gets the conferred event handler descriptors by this component's
     * ViewComponentInfo object. These are additional events conferred by
     * ViewComponentInfo beyond those automatically associated with each
     * event property config descriptor. Note that conferred
     * EventHandlerDescriptors are not specified in the definition file
     * structure; rather, the pre-defined EventHandlerDescriptors implemented
     * for the Java source class are conferred on this node through the
     * ViewComponentInfo class.
     * Consequently, we have to query each created component to determine whether
     * the set of conferred EventHandlerDescriptors match those for another
     * component created from the same class.<p>
     *
     * Note that the event handler descriptors are checked against the applicable
     * type info of the child so that event handler descriptors are only returned
     * if the component bean class is either the same as the applicable type info
     * class, or if the component bean class is a sub-class of the applicable type
     * info class. This check is made because the conferred event handler descriptors
     * list is common for the same component type across pages; in other words, if a
     * page has 3 pageletEmbeds and 2 textfields and a second page as 
     * 0 pageletEmbeds and 4 textfields, then the objModel found in ViewComponentInfo
     * returns an array of EventHandlerDescriptors regardless of the page instance
     * deployed within. So we filter based on class assignability. <p>
     *
     * @return an array of EventHandlerDescriptors for this ChildView instance;
     * this array is empty if none are conferred. Never returns null.
     */
    public EventHandlerDescriptor[] getConferredEventHandlerDescriptors(){

        // The result is marked cached only when both the component class and the descriptor array
        // were found. If either was missing, or the lookup threw, an empty array is returned but
        // the lookup is retried on the next call, so a class that becomes loadable later is still
        // picked up.
        if((conferredEventHandlerDescriptors == null) || !conferredEventsCached){
        
         try{

             EventHandlerDescriptor[] descriptors = 
                                    getSupport().getViewComponentInfo().getChildEventHandlerDescriptors();
             String className = getObjModel().getTypeInfo().getTypeClass();
             assert className != null : "Class name in object model was null";
             // If the type class from the object model cannot be loaded, the class named by the
             // component info is tried instead. This fallback needs the component info; without it
             // the exception path yields an empty array.
             Class clazz = ClassUtil.loadClass(className);
             if(clazz == null){
                className = getComponentInfo().getComponentDescriptor().getComponentClassName();
                clazz = ClassUtil.loadClass(className);
             }


             if((clazz !=null) && (descriptors != null) && (descriptors.length > 0)){
                 List result = new LinkedList();

                 for(int i = 0 ; i < descriptors.length; i++){
                     // The descriptor list is shared by every child of the page, so only
                     // descriptors whose applicable type is this child's class or a superclass of
                     // it are kept.
                     if(descriptors[i].getApplicableType().isAssignableFrom(clazz)){
                         result.add(descriptors[i]);
                     }
                 }

                 conferredEventsCached = true;
                 conferredEventHandlerDescriptors = (EventHandlerDescriptor[])result.toArray
                 (
                    new EventHandlerDescriptor[result.size()]
                 );


             } else{
                conferredEventHandlerDescriptors = new EventHandlerDescriptor[0];
                if(clazz != null && descriptors != null){
                    conferredEventsCached = true;
                }
             }

         }catch(Exception e){
             Debug.debugNotify(e);
             conferredEventHandlerDescriptors = new EventHandlerDescriptor[0];
         }
        }

        return conferredEventHandlerDescriptors;
    }



    /**
     * Returns a list of EventHandlerDescriptors conferred by the config
     * properties defined for this node's ViewComponentInfo object; these
     * are event descriptors that are tied to event properties, such as
     * CommandConfigProperties, that are typically filled during runtime.
     *
     * @return an array of EventHandlerDescriptors for this ChildView instance;
     * this array is empty if none are conferred. Never returns null.
     */
    public EventHandlerDescriptor[] getComponentEventHandlerDescriptors(){
        // Like the conferred descriptors, a failed build is not cached and is retried on the next
        // call.
        if(componentEventHandlerDescriptors ==  null){
            try{
                ConfigPropertyDescriptor[] d = getComponentInfo().getConfigPropertyDescriptors();
                // The map is built alongside the descriptor list, and getEventPropertyMap relies
                // on this. If the component info is null, the call above throws before the map is
                // created, so the map stays null until a later call succeeds.
                eventPropertyMap = new HashMap();
                List result = new LinkedList();

                for(int i =0 ; i < d.length; i++){
                    if(d[i] instanceof CommandConfigPropertyDescriptor){
                        CommandConfigPropertyDescriptor commandProp = (CommandConfigPropertyDescriptor)d[i];
                        EventHandlerDescriptor eDescr = commandProp.getEventHandlerDescriptor();
                        if(eDescr != null){
                            result.add(eDescr);
                            eventPropertyMap.put(eDescr, commandProp);
                        }
                    }
                }
                componentEventHandlerDescriptors = (EventHandlerDescriptor[])result.<EventHandlerDescriptor> toArray(new EventHandlerDescriptor[result.size()]);

            } catch(Exception e){
                Debug.debugNotify(e);
                return new EventHandlerDescriptor[0];
             }
        }
        return componentEventHandlerDescriptors;
    }


    /**
     * The method name is derived from the descriptor and the child's current method name, so it
     * only finds handlers that match the current name.
     */
    public MethodElement findEventHandler(EventHandlerDescriptor descriptor, boolean reparseSrc) {
        JavaCodeGenSupport codegen = new JavaCodeGenSupport(getSupport().getJavaDataObject());
        return codegen.findMethod(
                            MethodDescriptorUtil.
                                    getFormattedMethodName(descriptor,
                                    getSupport().getChildNameForMethod(getObjModel())), reparseSrc);
    }


    public void openToEventHandler(EventHandlerDescriptor descriptor) throws IOException{
        JavaCodeGenSupport codegen = new JavaCodeGenSupport(getSupport().getJavaDataObject());
        codegen.openToMethod(MethodDescriptorUtil.
                                    getFormattedMethodName(descriptor,
                                        getSupport().getChildNameForMethod(getObjModel())));
    }


    public void openToEventHandler(MethodElement theMethod) throws IOException{
        JavaCodeGenSupport codegen = new JavaCodeGenSupport(getSupport().getJavaDataObject());
        codegen.openToMethod(theMethod);
    }

    public void createEventHandler(EventHandlerDescriptor descriptor) throws IOException{
        String discriminator = getSupport().getChildNameForMethod(getObjModel());
        //stop here if the sync says no handler should be generated
        if(!EventCodeGenHelper.syncPropertyToEventHandler(getName(), this, getEventPropertyMap(), descriptor)){
            return;
        }
        JavaCodeGenSupport codegen = new JavaCodeGenSupport(getSupport().getJavaDataObject());
        // only save afterwards if the source was not modified before
        boolean originallyModified = codegen.getJavaEditor().isModified();
        
        String methodName = MethodDescriptorUtil.getFormattedMethodName(descriptor, discriminator);
        JavaEditor.SimpleSection section = codegen.createMethod(methodName,MethodDescriptorUtil.getFormattedMethodDeclaration(descriptor, discriminator),
                                                                MethodDescriptorUtil.getFormattedMethodBody(descriptor, discriminator),
                                                                MethodDescriptorUtil.getFormattedDocComment(descriptor, discriminator));
        // Removing the section keeps the generated text in the document but drops its guarded
        // status, so the new method is ordinary editable code.
        section.removeSection();
        // Save only if the source had no unsaved edits before generation, so user edits are not
        // written to disk implicitly.
        if(!originallyModified){
            codegen.getSourceCookie().saveDocument(); // disk sync
        }

        codegen.openToMethod(methodName);
    }

    /**
     * The map is only filled as a side effect of computing the component descriptors. It can still
     * be null after that call if those descriptors could not be computed.
     */
    public Map getEventPropertyMap() {
        if (eventPropertyMap != null) {
            return eventPropertyMap;
        }
        // the map is filled while the component descriptors are computed
        getComponentEventHandlerDescriptors();
        return eventPropertyMap;
    }
}
