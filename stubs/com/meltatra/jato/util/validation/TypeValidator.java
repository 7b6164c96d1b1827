/* Stand-in for the framework's com.meltatra.jato.util.validation.TypeValidator: only the members the tools call. */
package com.meltatra.jato.util.validation;

/** A validator whose rule names the Java type a value must convert to. */
public class TypeValidator extends RuleBasedValidator {
    public TypeValidator() {
    }
}
