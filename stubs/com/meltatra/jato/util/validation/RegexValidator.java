/* Stand-in for the framework's com.meltatra.jato.util.validation.RegexValidator: only the members the tools call. */
package com.meltatra.jato.util.validation;

/** A validator whose rule is a regular expression. */
public class RegexValidator extends RuleBasedValidator {
    public RegexValidator() {
    }
}
