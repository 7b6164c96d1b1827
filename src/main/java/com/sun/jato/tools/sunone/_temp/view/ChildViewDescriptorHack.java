/*
 * Builds a sample object-model wiring and maps view class names to component descriptors. The
 * constructor registers a FooContainerBean model reference as configured bean "ModelRef1" in a new
 * ContainerView. It then gives a ChildView a modelReference property that points at that name,
 * plus a modelFieldBinding property. The static lookups test exact class names first and then the
 * "ContainerView" suffix, and every branch returns a fresh TextFieldComponentInfo.
 */
package com.sun.jato.tools.sunone._temp.view;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.view.html2.TextFieldComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ContainerView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone._temp.beans.FooContainerBean;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;

public class ChildViewDescriptorHack {

	public ChildViewDescriptorHack() {

	try {

		// create and initialize Model Reference
		SimpleModelReference mRef = new SimpleModelReference();
		
		// The model is identified only by its class, and each StoredObject here gets the "bean"
		// storage encoding before its value is set.
		mRef.setModelClass(FooContainerBean.class);
		
		// create a stored object to hold it
		StoredObject mrefSO = new StoredObject();
		mrefSO.setStorageEncoding("bean");
		mrefSO.value(mRef);
		
		// create a ConfiguredBean and add to container
		ConfiguredBean cb = new ConfiguredBean();
		cb.setBeanName("ModelRef1");
		cb.setStoredObject(mrefSO);
		
		ContainerViewBaseBean objModel = new ContainerView();
		objModel.getConfiguredBeans().addConfiguredBean(cb);
		
		// Create an owner reference to configured bean
		ConfiguredBeanReference mRefRef = new ConfiguredBeanReference();
		// This must equal the bean name given to the ConfiguredBean above, because the reference
		// carries nothing but that string.
		mRefRef.setInternalBeanName("ModelRef1");
			
		// create a stored object to hold reference
		StoredObject mrefRefSO = new StoredObject();
		mrefRefSO.setStorageEncoding("bean");
		mrefRefSO.value(mRefRef);
		
		ChildView cv = new ChildView();
		
		ConfigProperty propModelRef = new ConfigProperty();
		propModelRef.setConfigPropertyName("modelReference");
		propModelRef.setStoredObject(mrefRefSO);
		
		ModelFieldBinding mfb = new ModelFieldBinding();
		mfb.setReadFieldName("fieldXXX");
		mfb.setWriteFieldName("fieldXXX");
		
		StoredObject mfbSO = new StoredObject();
		mfbSO.setStorageEncoding("bean");
		mfbSO.value(mfb);
		
		ConfigProperty propFieldBinding = new ConfigProperty();
		propFieldBinding.setConfigPropertyName("modelFieldBinding");
		propFieldBinding.setStoredObject(mfbSO);
		
		cv.addConfigProperty(propModelRef);
		cv.addConfigProperty(propFieldBinding);
		
		
	} catch (Exception e) {
		// Any exception thrown while building is passed to the error manager, and the constructor
		// still returns normally.
		Debug.errorManager.notify(e);
	}

	}

	
	public static ComponentInfo getComponentInfo(String className) {
		// Exact names are tested before the suffix rule, and a null className throws
		// NullPointerException here.
		if(className.equals("com.meltatra.jato.view.html.TextField"))
			return getTextFieldDescriptor(); 
		if(className.equals("declsample.module1.IPAddressView"))
			return getIPAddressViewDescriptor();
		// The suffix test is case-sensitive, so it matches "app.FooContainerView" but not
		// "app.ContainerViews"; isChildContainer uses the same rule.
		if(className.endsWith("ContainerView"))
			return getContainerViewDescriptor();

		// Any other name, such as "app.Label", is logged under the "mcf" category and gets the
		// text field descriptor.
		Debug.debug("mcf", "MCF - ComponentInfoHack asked for["+className+"] returning textfield descriptor by default");
		return getTextFieldDescriptor();
		}

	private static ComponentInfo getTextFieldDescriptor() {
	return new TextFieldComponentInfo();
	}
	
	private static ComponentInfo getIPAddressViewDescriptor() {
	return new TextFieldComponentInfo();
	}

	private static ComponentInfo getContainerViewDescriptor() {
	return new TextFieldComponentInfo();
	}
	
	public static boolean isChildContainer(String className) {
		if(className.endsWith("ContainerView"))
			return true;
		return false;
	}
}
