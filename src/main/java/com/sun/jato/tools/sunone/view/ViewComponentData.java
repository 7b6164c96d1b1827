package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.component.ComponentData;

/**
 * View component specific specialisation of the base ComponentData.
 * 
 * @see ComponentData
 */
public final class ViewComponentData extends ComponentData {}
