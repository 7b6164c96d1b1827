package com.sun.jato.tools.sunone.actions;

import com.sun.jato.tools.sunone.validate.ValidateError;

/**
 * Implementations of this interface provide validation
 * capabilities for the native object type.
 * 
 */
public interface ValidateCookie {

	public boolean validate(ValidateError obj);

}
