/*
 * Adds a sample ConfiguredBean to the bean context of the first selected node. The bean gets a
 * random name and a StoredObject holding a FooContainerBean whose test map has three fixed
 * entries. It is then handed to ConfiguredBeanContextCookie.addBean. The action is enabled for any
 * non-empty selection, and any extra selected nodes are ignored.
 */
package com.sun.jato.tools.sunone._temp.view.actions;

import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone._temp.beans.FooContainerBean;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeansNode;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class AddConfiguredBeanAction extends NodeAction {

	protected void initialize() {
	super.initialize();
	
	putProperty(Action.SHORT_DESCRIPTION,
				NbBundle.getMessage(AddConfiguredBeanAction.class,
									"HINT_ConfiguredBeanAction"));
	}
	
	
	public String getName() {
		return NbBundle.getMessage(AddConfiguredBeanAction.class,
									"LBL_ConfiguredBeanAction");
		}	

	protected String iconResource() {
		
		return "IdentifyModulesAction.gif";
		}
	
	
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
		}

	protected void performAction (final Node[] nodes) {
		// cast to the appropriate object
		ConfiguredBeansNode node =
								(ConfiguredBeansNode)nodes[0].getCookie(ConfiguredBeansNode.class);

		ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie)nodes[0].getCookie(ConfiguredBeanContextCookie.class);
		// cookie should be available from node
		assert cookie != null : "Cookie \"" + ConfiguredBeanContextCookie.class.getName() + " not available from node";
		// With assertions disabled, a node that lacks the cookie makes the action do nothing.
		if (cookie == null) {
			return;
		}
		
		
		// create and initialize a sample configuredBean
			ConfiguredBean bean = new ConfiguredBean();
			// Math.random() is in [0,1), so the suffix runs from 0 to 99; for example, 0.374 gives
			// "bean37", and repeated runs can produce the same name.
			bean.setBeanName("bean"+(int)(Math.random()*100));
			try {
				// only initialize storedObject if need be
				if(bean.getStoredObject() == null) {
				bean.setStoredObject(new StoredObject());
				}
			FooContainerBean storedObject =
					new FooContainerBean();
			Map map = new HashMap();
			map.put("key1","value1");
			map.put("key2","value2");
			map.put("key3","value3");
			storedObject.setTestMap(map);
		
			
		// push the data into the object
			bean.getStoredObject().value(storedObject);
		} catch (Exception e) {
			// The bean is still added after a failure, possibly without its FooContainerBean
			// value.
			Debug.errorManager.notify(e);
		}
		// add to the container
		cookie.addBean(bean);

		}

	/**
	 * Enabled for every non-empty selection; performAction returns early when the cookie is missing.
	 */
	protected boolean enable(Node[] nodes) {
		return nodes != null && nodes.length > 0;
	}
}
